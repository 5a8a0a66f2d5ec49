package com.rentanex.myswimcoach.wearosapp.presentation.theme

import androidx.compose.ui.graphics.Color
import androidx.wear.compose.material.Colors

/**
 * Values are ARGB, and the leading FF makes each color fully opaque.
 */
val Blue = Color(0xFF2EBDFF)        // Light blue
val Red = Color(0xFFFF0000)         // Pure red
val LightGrey = Color(0xFF888888)   // Light grey

val Black = Color(0xFF000000)       // Pure black
val White = Color(0xFFFFFFFF)       // Pure white

val Gray = Color(0xFF404040)        // Dark gray

val WarmUp = Color(0xFFFF7600)      // Orange for warm-up
val MainSet = Color(0xFF21C3BB)     // Teal for main set
val CoolDown = Color(0xFF00B4EA)    // Cyan for cool-down
/**
 * This is the same ARGB value as Gray but a separate constant, so changing Gray leaves TimeTrial
 * unchanged.
 */
val TimeTrial = Color(0xFF404040)   // Gray for time trial

val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val Red400 = Color(0xFFCF6679)      // Custom red color for error/alert

/**
 * Any Colors parameter not passed here, such as background or surface, keeps the Wear Material
 * default, so this palette replaces only the listed roles.
 */
val wearColorPalette = Colors(
    primary = Blue,                 // Primary color
    primaryVariant = Purple700,     // Use a darker variant of primary
    secondary = Teal200,            // Use secondary color
    secondaryVariant = Teal200,     // Variant of secondary
    error = Red400,                 // Error color
    onPrimary = Color.Black,        // Text/icon color on primary
    onSecondary = Color.Black,      // Text/icon color on secondary
    onError = Color.Black           // Color on error elements
)
