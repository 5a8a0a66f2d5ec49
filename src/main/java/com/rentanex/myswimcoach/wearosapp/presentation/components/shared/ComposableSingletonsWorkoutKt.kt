package com.rentanex.myswimcoach.wearosapp.presentation.components.shared

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.wear.compose.material.Icon

import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue

// Shared content of the refresh button on the workout screen.
internal object `ComposableSingletons$WorkoutKt` {
    /**
     * Because this is held in a val, every use gets the same lambda instance. The BoxScope
     * receiver matches a button content slot, and the blue tint overrides the button's content
     * colour.
     */
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = {
        Icon(Icons.Outlined.Refresh, "Refresh", tint = blue)
    }
}
