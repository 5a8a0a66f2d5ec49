/*
 * Starts the watch app by setting its Compose content to Application, wrapped in WearosTheme.
 */
package com.rentanex.myswimcoach.wearosapp.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.rentanex.myswimcoach.wearosapp.presentation.components.Application
import com.rentanex.myswimcoach.wearosapp.presentation.theme.WearosTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WearosTheme {
                // Every screen below receives the application context, not this activity.
                Application(applicationContext)
            }
        }
    }
}
