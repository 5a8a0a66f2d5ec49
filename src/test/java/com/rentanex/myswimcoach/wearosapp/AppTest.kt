/*
 * Runs the whole app from its home screen. Without a user, only Connect is offered, and it opens
 * the pairing screen. With a user, each of the three buttons opens its own screen. The last test
 * calls the plugin SDK's echo and reads the log that Robolectric captures.
 */
package com.rentanex.myswimcoach.wearosapp

import android.util.Log
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.rentanex.myswimcoach.plugins.facebooksdk.SwmFacebookSdk
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class AppTest : Watch() {
    @Test
    fun withoutUserHomeOffersConnectOnly() {
        start()
        compose.onAllNodesWithContentDescription("Icon")[0].assertIsDisplayed()
        compose.onNodeWithText("Connect").assertIsDisplayed()
        compose.onAllNodesWithText("Single workout").assertCountEquals(0)
        tap("Connect")
        waitFor("Enter this code in the phone app")
    }

    @Test
    fun withUserHomeOpensItsThreeScreens() {
        // Every request gets a 404 with no body, so both workout screens end on their not-found
        // messages.
        serve { MockResponse(code = 404) }
        start("u1")
        compose.onAllNodesWithText("Connect").assertCountEquals(0)
        tap("Single workout")
        // Waiting on the request count, not on a text, shows that each screen's open sends one
        // request, to its own path.
        until { server.requestCount == 1 }
        assertEquals("/v2workout", server.takeRequest().url.encodedPath)
        tap("Back")
        tap("Workout plan")
        until { server.requestCount == 2 }
        assertEquals("/v2workoutPlan", server.takeRequest().url.encodedPath)
        tap("Back")
        tap("Settings")
        waitFor("App successfully connected.")
    }

    @Test
    fun echoLogsTheValueUnderEchoAndReturnsIt() {
        assertEquals("hello", SwmFacebookSdk().echo("hello"))
        // Exactly one log entry is expected under the tag Echo: at INFO level, with the echoed
        // text as its message.
        assertEquals(listOf(Log.INFO to "hello"), ShadowLog.getLogsForTag("Echo").map { it.type to it.msg })
    }
}
