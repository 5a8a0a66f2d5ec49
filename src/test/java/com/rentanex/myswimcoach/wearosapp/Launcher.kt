package com.rentanex.myswimcoach.wearosapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.rentanex.myswimcoach.wearosapp.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.rentanex.myswimcoach.wearosapp.data.Settings
import java.io.File

/**
 * The start: does the Android host's part under Robolectric (kept out of the test run; the README
 * gives its command). It points the app at -Dserver (the stub in stubs/), stores -Duser as the
 * paired user when given, creates the real MainActivity, taps each text or icon named in -Dtaps
 * (comma-separated), waits -Dwait seconds, and saves what the watch shows as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Without -Dserver, the app talks to port 8080 on this machine.
        Settings.server = System.getProperty("server", "http://localhost:8080")
        System.getProperty("user")?.let { Settings.setUserId(ApplicationProvider.getApplicationContext(), it) }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle()
            // "".split(",") gives [""], so the filter is what makes an empty -Dtaps mean no taps.
            for (tap in System.getProperty("taps", "").split(",").filter { it.isNotBlank() }) {
                // onNode expects exactly one match. A label that is absent or shown twice fails
                // here.
                compose.onNode(hasText(tap) or hasContentDescription(tap)).performClick()
                settle()
            }
            // -Dwait=S keeps the watch running S seconds more, say while the phone app pairs its code.
            repeat(System.getProperty("wait", "0").toInt()) { settle() }
            scenario.onActivity {
                val view = it.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                // Real pixels are drawn only because of the NATIVE graphics mode set on the class.
                view.draw(Canvas(bitmap))
                // The path is relative to the working directory, and the target folder must
                // already exist.
                File("target/screen.png").outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
        }
    }

    /**
     * Lets about a second pass, on the app's clock too (its delays run on the test's clock): its
     * server calls run on other threads, and their results come back here.
     */
    private fun settle() = repeat(20) {
        // The sleep lets other threads, such as the HTTP calls, make progress. waitForIdle then
        // runs what they posted to the main looper.
        Thread.sleep(50)
        compose.mainClock.advanceTimeBy(50)
        compose.waitForIdle()
    }
}
