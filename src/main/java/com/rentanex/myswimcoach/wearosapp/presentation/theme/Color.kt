package com.rentanex.myswimcoach.wearosapp.presentation.theme

import androidx.compose.ui.graphics.Color
import androidx.wear.compose.material.Colors

/**
 * Values are ARGB, and the leading FF makes each color fully opaque.
 */
val blue = Color(0xFF2EBDFF)        // Light blue
val red = Color(0xFFFF0000)         // Pure red
val lightGrey = Color(0xFF888888)   // Light grey

val black = Color(0xFF000000)       // Pure black
val white = Color(0xFFFFFFFF)       // Pure white

val gray = Color(0xFF404040)        // Dark gray

val warmUp = Color(0xFFFF7600)      // Orange for warm-up
val mainSet = Color(0xFF21C3BB)     // Teal for main set
val coolDown = Color(0xFF00B4EA)    // Cyan for cool-down
/**
 * This is the same ARGB value as gray but a separate constant, so changing gray leaves timeTrial
 * unchanged.
 */
val timeTrial = Color(0xFF404040)   // Gray for time trial

val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val Red400 = Color(0xFFCF6679)      // Custom red color for error/alert

/**
 * Any Colors parameter not passed here, such as background or surface, keeps the Wear Material
 * default, so this palette replaces only the listed roles.
 */
val wearColorPalette = Colors(
    primary = blue,                 // Primary color
    primaryVariant = Purple700,     // Use a darker variant of primary
    secondary = Teal200,            // Use secondary color
    secondaryVariant = Teal200,     // Variant of secondary
    error = Red400,                 // Error color
    onPrimary = Color.Black,        // Text/icon color on primary
    onSecondary = Color.Black,      // Text/icon color on secondary
    onError = Color.Black           // Color on error elements
)
