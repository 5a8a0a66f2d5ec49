/*
 * Holds the frame that both workout screens share, and a fetch helper for both. WorkoutScreen
 * keeps only the scroll state, the focus and a coroutine scope. The loading flag, the error text
 * and the content belong to the caller, which changes them from onOpen. getFromServer makes one
 * GET to Settings.server and turns the status into either a decoded value or a message passed to
 * onError. Callers therefore only keep the returned value and the message.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.CircularProgressIndicator
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.Text
import com.rentanex.myswimcoach.wearosapp.presentation.theme.black
import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue
import com.rentanex.myswimcoach.wearosapp.presentation.theme.red
import com.rentanex.myswimcoach.wearosapp.presentation.theme.white
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import com.rentanex.myswimcoach.wearosapp.data.Settings
import java.net.ConnectException

/**
 * The frame of the two workout screens, in the style of Home and Settings: it fades in while isOpen
 * and runs onOpen each time it is shown. While loading it shows a spinner; else a back arrow that
 * calls onBack, the error when there is one, and the content, in a column that the crown scrolls.
 */
@Composable
fun WorkoutScreen(
    isOpen: Boolean,
    isLoading: Boolean,
    errorMessage: String,
    onBack: () -> Unit,
    onOpen: suspend CoroutineScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Rotary events are handled outside any coroutine, so this scope launches the suspending
    // scrollBy for each event.
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()

    AnimatedVisibility(visible = isOpen, enter = fadeIn()) {
        // The effect is keyed on Unit and sits inside AnimatedVisibility. It starts each time the
        // content enters composition, that is each time isOpen turns true. It is cancelled when
        // the content leaves.
        LaunchedEffect(Unit, block = onOpen)
        Box(
            modifier = Modifier
                .background(black)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The spinner replaces the whole column, back button included, so nothing can be
            // tapped until the load finishes.
            if (isLoading) {
                CircularProgressIndicator(indicatorColor = blue, strokeWidth = 2.dp)
            } else {
                // PositionIndicator reads the same scrollState as the column, so the indicator
                // follows both crown and touch scrolling.
                Scaffold(positionIndicator = { PositionIndicator(scrollState = scrollState) }) {
                    // Rotary input only reaches a focused node. The column registers its
                    // focusRequester before focusable, and asks for focus after every layout in
                    // onGloballyPositioned.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .onRotaryScrollEvent {
                                scope.launch { scrollState.scrollBy(it.verticalScrollPixels) }
                                // Returning true marks the rotary event as consumed, so it goes no
                                // further up the tree.
                                true
                            }
                            .focusRequester(focusRequester)
                            .focusable()
                            .verticalScroll(scrollState)
                            .onGloballyPositioned { focusRequester.requestFocus() },
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                            Button(onClick = onBack, colors = ButtonDefaults.primaryButtonColors(black, white)) {
                                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                            }
                        }
                        // An empty string means there is no error. Both callers clear the message
                        // before each load, so an old error does not stay on screen after a later
                        // load succeeds.
                        if (errorMessage.isNotEmpty()) {
                            Text(
                                text = errorMessage,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 20.dp),
                                color = red,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                        // The content comes after the back row and the error, in the same
                        // scrolling column, so all three scroll together.
                        content()
                    }
                }
            }
        }
    }
}

/**
 * Asks the server for a T at path, the way connectUser asks for a user: a new client each call,
 * the JSON decoded into T. Returns null when the server has none (404) or can't be asked, and
 * reports why through onError.
 */
suspend inline fun <reified T> getFromServer(
    path: String,
    notFound: String,
    onError: (String) -> Unit,
    block: HttpRequestBuilder.() -> Unit
): T? {
    // Each call creates a new client and closes it after the response or after any caught error,
    // so no client is shared between calls.
    val client = HttpClient(OkHttp)
    var result: T? = null
    try {
        // The path is joined to Settings.server with a single slash, and block adds the query
        // parameters, for example userId.
        val response = client.get("${Settings.server}/$path", block)
        when (response.status.value) {
            // Only a 200 is decoded. If the body is not valid JSON for T, the decode throws, and
            // the general catch below reports it as "Unexpected error: " followed by the exception
            // message; result stays null.
            200 -> result = Json.decodeFromString<T>(response.body<String>())
            404 -> onError(notFound)
            else -> onError("Unexpected error: ${response.status}")
        }
    } catch (e: ConnectException) {
        // ConnectException is caught before the general Exception, so a refused or unreachable
        // server gets the connection message rather than the generic one.
        onError("Please check your connection")
    } catch (e: Exception) {
        onError("Unexpected error: ${e.message}")
    }
    client.close()
    // Only a decoded 200 sets result, so every other path returns null.
    return result
}
