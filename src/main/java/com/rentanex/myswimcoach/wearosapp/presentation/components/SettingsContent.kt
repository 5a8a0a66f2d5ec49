/*
 * Draws a Wear OS settings screen as a scrollable Column whose content is chosen from MutableState
 * values that the caller owns. A non-empty userId shows a connected message and a Disconnect
 * button. Otherwise the screen shows any error, a prompt, the current watch code, and Retry and
 * Back buttons. Each button writes into those shared states and into Prefs, so the caller
 * recomposes into the other branch. Rotary input scrolls through the caller's coroutineScope and
 * reaches this Column only while it has focus, so focus is requested once layout happens.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Text

import com.rentanex.myswimcoach.wearosapp.R
import com.rentanex.myswimcoach.wearosapp.presentation.theme.black
import com.rentanex.myswimcoach.wearosapp.presentation.theme.gray
import com.rentanex.myswimcoach.wearosapp.presentation.theme.lightGrey
import com.rentanex.myswimcoach.wearosapp.presentation.theme.red
import com.rentanex.myswimcoach.wearosapp.presentation.theme.white

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the screen's state as MutableState references owned by the caller; writing to them here
 * changes what the caller sees and triggers recomposition.
 */
class SettingsContent(
    private val focusRequester: FocusRequester,
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope,
    private val onClickBack: () -> Unit,
    private val userId: MutableState<String>,
    private val context: Context,
    private val errorMessage: MutableState<String>,
    private val watchCode: MutableState<String>,
    private val isLoading: MutableState<Boolean>
) {
    /**
     * As an operator, invoke lets a caller render the screen by calling the instance directly, as
     * in SettingsContent(...)(); each .value read inside subscribes this composition to that
     * state.
     */
    @Composable
    operator fun invoke() = Column(
        modifier = Modifier
            .fillMaxSize()
            .onRotaryScrollEvent { event ->
                coroutineScope.launch {
                    // scrollBy is a suspend function, so it runs in the caller's scope; the rotary
                    // delta is used as-is, so positive pixels move the content down.
                    scrollState.scrollBy(event.verticalScrollPixels)
                }
                // Returning true marks the rotary event as consumed, so parent handlers do not
                // also receive it.
                true
            }
            .focusRequester(focusRequester)
            .focusable()
            .verticalScroll(scrollState)
            .onGloballyPositioned {
                // makes the scroll Column focused when the UI is ready
                focusRequester.requestFocus()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back button row sits above the state-dependent branch and is shown in both the
        // connected and the unconnected state.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // close the screen
            Button(
                onClick = onClickBack,
                colors = ButtonDefaults.primaryButtonColors(black, white)
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }

        }
        // An empty userId selects the unconnected branch; every button below ends by setting
        // userId to "", which moves the next composition into that branch.
        if (!userId.value.isNullOrEmpty()) {
            Text(
                text = "App successfully connected.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = white,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            // Small gap between the status text and the Disconnect row.
            Spacer(modifier = Modifier.height(5.dp))
            // Disconnect calls logout on Prefs and then empties userId; the local state change is
            // what makes the screen switch to the code prompt.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Disconnect Button
                Button(
                    onClick = {
                        Prefs(context).logout()
                        userId.value = ""
                    },
                    modifier = Modifier
                        .height(40.dp)
                        .padding(horizontal = 5.dp),
                    colors = ButtonDefaults.primaryButtonColors(gray, white)
                ) {
                    Text("Disconnect", maxLines = 1, color = white, fontSize = 12.sp)
                }
            }

        } else {
            // The error row appears only while errorMessage is non-empty; Retry clears it.
            if (errorMessage.value.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // show error icon
                    Icon(
                        Icons.Outlined.Error,
                        contentDescription = "Error",
                        modifier = Modifier
                            .height(14.dp)
                            .padding(end = 5.dp),
                        tint = red,
                    )
                    // Neither the icon nor this Text fills the width, so the row's Center
                    // arrangement keeps the two side by side in the middle.
                    Text(
                        text = errorMessage.value,
                        color = red,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Start
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
            }
            // An empty string is passed as the format argument of the enter_code resource, so the
            // prompt is shown with nothing filled in.
            Text(
                text = stringResource(id = R.string.enter_code, ""),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = white,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            // With an empty watchCode, this Text shows no characters, though its vertical padding
            // still takes space.
            Text(
                text = watchCode.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                color = white,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
            )
            // Retry returns early while isLoading is true. Otherwise it clears the shown error and
            // code, sets the stored watch code in Prefs to null, and empties userId.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Retry Button
                Button(
                    onClick = {
                        if (isLoading.value) return@Button
                        // reset everything
                        errorMessage.value = ""
                        watchCode.value = ""

                        // reset code
                        Prefs(context).watchCode = null
                        userId.value = ""
                    },
                    modifier = Modifier
                        .height(40.dp),
                    colors = ButtonDefaults.primaryButtonColors(gray, white)
                ) {
                    // maxLines = 1 keeps the label on one line inside the 40dp-high button.
                    Text("Retry", maxLines = 1, color = white, fontSize = 12.sp)
                }
            }
            // Unlike Retry, this button has no isLoading check and calls logout on Prefs instead
            // of clearing only the stored watch code; then it closes the screen.
            Button(
                onClick = {
                    Prefs(context).logout()
                    userId.value = ""
                    onClickBack()
                },
                modifier = Modifier.align(Alignment.CenterHorizontally),
                colors = ButtonDefaults.primaryButtonColors(black, lightGrey),
            ) {
                // This Back button uses lightGrey text on black, unlike the top icon button, which
                // uses white.
                Text(
                    text = "Back", fontSize = 12.sp
                )
            }
            // Extra space after the last button at the end of the scrolled content.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
