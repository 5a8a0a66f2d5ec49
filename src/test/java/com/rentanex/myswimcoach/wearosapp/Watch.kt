package com.rentanex.myswimcoach.wearosapp

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.rentanex.myswimcoach.wearosapp.presentation.MainActivity
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.rentanex.myswimcoach.wearosapp.data.Settings

/** The app started as the host starts it, against a local server that each test answers for. */
@RunWith(RobolectricTestRunner::class)
abstract class Watch {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server whose
     * requestCount starts at 0.
     */
    val server = MockWebServer()
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAppAtServer() {
        server.start()
        // server.url("/") ends in "/", and getFromServer adds "/" + path itself.
        Settings.server = server.url("/").toString().trimEnd('/')
    }

    @After
    fun stopServer() = server.close()

    fun serve(answer: (RecordedRequest) -> MockResponse) {
        // Each call replaces the dispatcher, so a serve inside a test overrides the one set up in
        // @Before.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    /** Starts MainActivity with the given user paired ("" for none). */
    fun start(userId: String = "") {
        // The id is always written; "" stores an empty id, which reads back the same as none.
        Settings.setUserId(context, userId)
        ActivityScenario.launch(MainActivity::class.java)
    }

    /** Taps the button that shows this text or icon, once the app shows it. */
    fun tap(label: String) {
        val button = hasText(label) or hasContentDescription(label)
        // Screens appear after animations and server calls, and onNode fails at once when nothing
        // matches. So the tap waits first.
        wait(button)
        compose.onNode(button).performClick()
    }

    fun waitFor(text: String) = wait(hasText(text))

    private fun wait(matcher: SemanticsMatcher) = until { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Lets the app run, its clock with real time, until the condition holds (10 s at most): server
     * calls run on other threads and come back on the main looper, which only waitForIdle runs here.
     */
    fun until(condition: () -> Boolean) {
        // 200 rounds × 50 ms gives the 10 s limit, on both the wall clock and the Compose clock.
        repeat(200) {
            if (condition()) return
            Thread.sleep(50)
            compose.mainClock.advanceTimeBy(50)
            compose.waitForIdle()
        }
        fail("Not seen within 10 s")
    }

    /**
     * Text color is not a semantics property, so it is read from the laid-out text's style.
     */
    fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts[0].layoutInput.style.color
    }
}
