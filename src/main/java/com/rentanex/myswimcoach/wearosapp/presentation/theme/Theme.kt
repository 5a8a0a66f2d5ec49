/*
 * Wraps composable content in the Wear Material theme, so descendants reading MaterialTheme colors
 * and typography get the app's palette and text styles.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.theme

import androidx.compose.runtime.Composable
import androidx.wear.compose.material.MaterialTheme

@Composable
fun WearosTheme(
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = wearColorPalette,
        typography = Typography,
        // For shapes, we use the default values
        content = content
    )
}
