/*
 * Pairs the watch with a user account by drawing a short code and polling a server with it until
 * the server returns a user id. Settings holds the screen state as remembered MutableState
 * objects, hands them to SettingsContent and runs the polling loop, which calls connectUser every
 * 2000 ms. connectUser reports failures through its onError callback and returns an empty string
 * whenever no id was obtained, which keeps the loop going. A found id is written through
 * Settings.setUserId and into the userId state, and then the loop ends.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.test.platform.app.InstrumentationRegistry
import androidx.wear.compose.material.CircularProgressIndicator
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.Scaffold
import androidx.wear.tooling.preview.devices.WearDevices
import com.rentanex.myswimcoach.wearosapp.presentation.theme.black
import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import com.rentanex.myswimcoach.wearosapp.data.Settings
import java.net.ConnectException
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

@Composable
fun Settings(context: Context, onClickBack: () -> Unit, visible: Boolean) {
    val coroutineScope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // The states are handed to SettingsContent as they are, so its writes reach this screen.
    val errorMessageState = remember { mutableStateOf("") }
    var errorMessage by errorMessageState
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val scrollState = rememberScrollState()
    // Seeded from storage once; the SideEffect below rereads it on later compositions.
    val userIdState = remember { mutableStateOf(Settings.getUserId(context)) }
    var userId by userIdState
    // Remembered, so the code stays fixed across recompositions but a new one is drawn each time
    // Settings leaves and re-enters composition, or polling finds it emptied by Retry.
    val watchCodeState = remember { mutableStateOf(getWatchCode()) }
    var watchCode by watchCodeState

    // Runs after every successful composition of this function, so each recomposition clears the
    // loading flag and the error text and reloads the stored user id.
    SideEffect {
        isLoading = false
        errorMessage = ""
        userId = Settings.getUserId(context)
    }

    AnimatedVisibility(visible = visible, enter = fadeIn()) {
        Box(
            modifier = Modifier
                .background(black)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // While loading, the Scaffold branch is not composed, so SettingsContent and the
            // LaunchedEffect leave composition and the loop is cancelled; it starts again from the
            // top when loading ends.
            if (isLoading) {
                CircularProgressIndicator(
                    indicatorColor = blue,
                    strokeWidth = 2.dp
                )
            } else {
                Scaffold(
                    positionIndicator = {
                        PositionIndicator(scrollState = scrollState)
                    }
                ) {
                    // SettingsContent returns a composable lambda that is invoked right away; it
                    // receives the state holders rather than their values.
                    SettingsContent(
                        focusRequester = focusRequester,
                        scrollState = scrollState,
                        coroutineScope = coroutineScope,
                        onClickBack = onClickBack,
                        userId = userIdState,
                        context = context,
                        errorMessage = errorMessageState,
                        watchCode = watchCodeState,
                        isLoading = isLoadingState
                    )()

                    // Keyed on Unit, so recomposition does not restart it; it restarts only when
                    // it re-enters composition.
                    LaunchedEffect(Unit) {
                        while (true) {
                            if (watchCode.isEmpty()) watchCode = getWatchCode()
                            // onError writes the message in a coroutine launched on the screen's
                            // scope rather than inline.
                            val newUserId = connectUser(onError = { error ->
                                coroutineScope.launch {
                                    errorMessage = error
                                }
                            },  watchCode)
                            // An empty id comes from a 404, another status or an exception. For
                            // example, a 404 sets the error text, and the same code is tried again
                            // after the delay.
                            if (newUserId.isNotEmpty()) {
                                Settings.setUserId(context, newUserId)
                                userId = newUserId  // Trigger UI update
                                break
                            }
                            delay(2000)  // Check every 2000 ms
                        }
                    }

                }
            }
        }

    }
}

/**
 * Draws five characters from a 33-character alphabet, giving 33^5 = 39,135,393 possible codes.
 */
fun getWatchCode(): String {
    // Ambiguous characters (I, O, 0) are left out
    val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ123456789".toCharArray()
    val random = SecureRandom().asKotlinRandom()
    return (1..5).map { chars.random(random) }.joinToString("")
}

suspend fun connectUser(onError: (String) -> Unit, watchCode: String): String {
    // A new client is built on each call and closed before returning.
    val client = HttpClient(OkHttp)
    var userId = ""
    try {
        val response = client.get("${Settings.server}/v2user") {
            parameter("watchCode", watchCode)
        }
        // Only 200 and 404 are handled; any other status returns the empty id without calling
        // onError.
        when (response.status.value) {
            200 -> {
                val rawBody = response.body<String>()
                // A body that does not decode into GetUserResponse throws here and is handled by
                // the generic Exception branch below.
                userId = Json.decodeFromString<GetUserResponse>(rawBody).userId
            }

            404 -> {
                onError("No user with this code found")
            }
        }

    } catch (e: ConnectException) {
        // ConnectException is caught before Exception, so a failed connection gets this message
        // rather than the generic one.
        onError("Please check your connection")
        println("Connection error: ${e.message}")
    } catch (e: Exception) {
        onError("Unexpected error: ${e.message}")
        println("Unexpected error: ${e.message}")
    }
    client.close()
    return userId
}

/** The server's answer (HTTP 200) for a paired watch code. */
@Serializable
data class GetUserResponse(val userId: String)

@Preview(device = WearDevices.SMALL_ROUND, showSystemUi = true)
@Composable
fun SettingsPreview() {
    // Create a mock context using InstrumentationRegistry
    val mockContext = InstrumentationRegistry.getInstrumentation().targetContext

    /**
     * With visible set to true, the content composes and the polling loop starts.
     */
    Settings(
        context = mockContext,
        onClickBack = {},
        visible = true
    )
}
