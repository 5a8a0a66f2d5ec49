/*
 * Holds one lambda that draws a blue, outlined refresh icon.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components.shared

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.wear.compose.material.Icon

import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue

// Shared content of the refresh button on the workout plan screen.
internal object WorkoutPlanRefreshButton {
    /**
     * Its BoxScope receiver lets it be passed wherever box-scoped content is expected.
     */
    internal val content: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Outlined.Refresh, "Refresh", tint = blue)
    }
}
