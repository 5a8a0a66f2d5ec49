/*
 * Tests pairing a watch with a user. The app shows a watch code and keeps asking the server about
 * it, and it stores the user id once the test marks that code as paired. The dispatcher set in
 * pairingServer answers from the paired map, so a test pairs a code just by adding it to the map
 * while the app keeps asking. Further tests cover disconnecting, Retry giving a new code,
 * connectUser's answer for each status, and the spread of generated codes.
 */
package com.rentanex.myswimcoach.wearosapp

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rentanex.myswimcoach.wearosapp.presentation.components.connectUser
import com.rentanex.myswimcoach.wearosapp.presentation.components.getWatchCode
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.rentanex.myswimcoach.wearosapp.data.Settings
import java.util.concurrent.ConcurrentHashMap

class ConnectTest : Watch() {
    /** What the phone app has paired on the server: watch code to user id. */
    private val paired = ConcurrentHashMap<String, String>()
    private val code = Regex("[A-HJ-NP-Z1-9]{5}")
    /**
     * Matches any node whose whole text is a watch code, so a test can read the shown code without
     * knowing it in advance.
     */
    private val codeShown = SemanticsMatcher("a watch code") { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text.matches(code) }
    }

    /**
     * MockWebServer answers on its own threads while the test thread writes to paired, which is
     * why the map is a ConcurrentHashMap.
     */
    @Before
    fun pairingServer() = serve { request ->
        paired[request.url.queryParameter("watchCode")]?.let { MockResponse(body = """{"userId":"$it"}""") }
            ?: MockResponse(code = 404)
    }

    private fun openConnect(): String {
        start()
        tap("Connect")
        // The not-found message only appears after a request has been answered with 404, so the
        // code returned here is one the app is already asking about.
        waitFor("No user with this code found")
        return compose.onNode(codeShown).fetchSemanticsNode().config[SemanticsProperties.Text][0].text
    }

    private fun arrowBack() = compose.onNodeWithContentDescription("Back").performClick()

    @Test
    fun pairingTheShownCodeConnectsTheWatch() {
        // The pairing is added after the code is shown, so only a later request from the app finds
        // the user id.
        paired[openConnect()] = "u1"
        waitFor("App successfully connected.")
        waitFor("Disconnect")
        assertEquals("u1", Settings.getUserId(context))
        arrowBack()
        waitFor("Single workout")
    }

    @Test
    fun notPairedThenUnreachableIsReported() {
        openConnect()
        // Closing the server makes the app's next request fail to connect, which replaces the
        // not-found message with the connection message.
        server.close()
        waitFor("Please check your connection")
        compose.onNodeWithText("Back").performClick()
        waitFor("Connect")
    }

    @Test
    fun disconnectForgetsTheUser() {
        start("u1")
        tap("Settings")
        tap("Disconnect")
        waitFor("Enter this code in the phone app")
        assertEquals("", Settings.getUserId(context))
        arrowBack()
        waitFor("Connect")
    }

    @Test
    fun retryShowsANewCodeThatPairs() {
        val first = openConnect()
        tap("Retry")
        // Straight after Retry, both the old error and the old code must be gone. The test then
        // waits for the new code to appear before pairing it.
        compose.onAllNodesWithText("No user with this code found").assertCountEquals(0)
        compose.onAllNodesWithText(first).assertCountEquals(0)
        until { compose.onAllNodes(codeShown).fetchSemanticsNodes().isNotEmpty() }
        paired[compose.onNode(codeShown).fetchSemanticsNode().config[SemanticsProperties.Text][0].text] = "u2"
        waitFor("App successfully connected.")
        assertEquals("u2", Settings.getUserId(context))
    }

    @Test
    fun connectUserAnswersEachStatus() = runBlocking {
        // Three kinds of answer: the paired code gets a user, WRONG gets a body that is not JSON,
        // and any other code gets a 404.
        serve { request ->
            when (request.url.queryParameter("watchCode")) {
                "PAIRD" -> MockResponse(body = """{"userId":"u9"}""")
                "WRONG" -> MockResponse(body = "<html></html>")
                else -> MockResponse(code = 404)
            }
        }
        val errors = mutableListOf<String>()
        assertEquals("u9", connectUser({ errors += it }, "PAIRD"))
        // Each failing call returns an empty string and adds one message. In order, these are the
        // 404 message for NONE1, the decode error for WRONG, and, once the server is closed, the
        // connection message.
        assertEquals("", connectUser({ errors += it }, "NONE1"))
        assertEquals("", connectUser({ errors += it }, "WRONG"))
        server.close()
        assertEquals("", connectUser({ errors += it }, "PAIRD"))
        assertEquals("No user with this code found", errors[0])
        assertTrue(errors[1], errors[1].startsWith("Unexpected error: "))
        assertEquals(listOf("Please check your connection"), errors.drop(2))
    }

    @Test
    fun watchCodesAreFiveCharactersOfTheAlphabet() {
        val codes = List(500) { getWatchCode() }
        codes.forEach { assertTrue(it, it.matches(code)) }
        // The alphabet has 33 characters, which gives about 39 million possible codes. Allowing at
        // most ten repeats in 500 draws avoids failures from chance collisions, but still fails
        // when codes repeat often.
        assertTrue(codes.toSet().size > 490)
    }
}
