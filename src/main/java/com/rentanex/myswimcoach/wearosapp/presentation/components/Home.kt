/*
 * Draws the watch home screen: a column that fades in, can be scrolled with the rotary input and
 * shows an app icon above buttons that depend on whether Settings holds a user id. Each button
 * only passes a route string to onClick, and the caller does the navigation. Rotary events,
 * vertical scrolling and the position indicator all share one scroll state. The column asks for
 * focus once it is laid out, because rotary events only reach a focused node.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Settings as SettingsIcon
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.rotary.onRotaryScrollEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.test.platform.app.InstrumentationRegistry
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.Scaffold
import com.rentanex.myswimcoach.wearosapp.R
import com.rentanex.myswimcoach.wearosapp.presentation.components.home.MainButton
import com.rentanex.myswimcoach.wearosapp.presentation.theme.black
import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue
import kotlinx.coroutines.launch
import com.rentanex.myswimcoach.wearosapp.data.Settings

/**
 * visible drives the fade-in wrapper. onClick receives "settings", "single-workout" or
 * "workout-plan".
 */
@Composable
fun Home(context: Context, onClick: (String) -> Unit, visible: Boolean) {

    // scrollBy is a suspend function and the rotary callback is not, so each scroll runs in a
    // coroutine from this composition-bound scope.
    val scope = rememberCoroutineScope()

    // Remembered so that every recomposition reuses the requester attached by the modifier below.
    // A new one would not be attached when requestFocus runs.
    val focusRequester = remember {
        FocusRequester()
    }

    // Shared by verticalScroll, the rotary handler and PositionIndicator, so the indicator tracks
    // touch and rotary scrolling alike.
    val scrollState = rememberScrollState()

    // Only the initial value. The remembered state keeps it until the SideEffect below writes a
    // new one.
    var userId by remember {
        mutableStateOf<String?>(Settings.getUserId(context))
    }

    // Runs after every successful recomposition and reads the id again. A changed id updates the
    // state and recomposes to the other button set. With the default structural equality, writing
    // an equal string schedules no further recomposition.
    SideEffect {
        userId = Settings.getUserId(context)
    }

    // Only the enter transition is customised, so hiding uses the library's default exit.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
    ) {

        Box(modifier = Modifier
            .background(black)
            .fillMaxSize(),
            contentAlignment = Alignment.Center


        ) {
            // The position indicator reads the same scrollState that the column scrolls.
            Scaffold(
                positionIndicator = { PositionIndicator(scrollState = scrollState) }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .onRotaryScrollEvent {
                            // An event with verticalScrollPixels of 48 scrolls the content down by
                            // 48 px, and a negative value scrolls it up.
                            scope.launch {
                                scrollState.scrollBy(it.verticalScrollPixels)
                            }
                            // Returning true marks the rotary event as consumed.
                            true
                        }
                        .focusRequester(focusRequester)
                        .focusable()
                        .verticalScroll(scrollState)
                        .then(
                            Modifier.onGloballyPositioned {
                                // Runs after layout, when the requester is attached, and again
                                // whenever the column's global position changes. Focus is
                                // requested each of those times so rotary events keep arriving.
                                focusRequester.requestFocus()
                            }
                        ),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                    content = {


                        Spacer(modifier = Modifier.height(5.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(1f),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top

                        ) {
                            // A 40 dp blue circle. The image inside fills 75% of it, about 30 dp,
                            // and is centered even though the Box aligns to TopStart.
                            Box(
                                modifier = Modifier
                                    .background(blue, shape = CircleShape)
                                    .height(40.dp)
                                    .width(40.dp),
                                contentAlignment = Alignment.TopStart

                            ) {


                                Image(
                                    painter = painterResource(id = R.drawable.icon),
                                    contentDescription = "Icon",
                                    modifier = Modifier
                                        .fillMaxSize(.75f)
                                        .align(Alignment.Center)
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(5.dp))

                        if (userId == null || userId?.isEmpty() == true) {
                            // A null or empty id, such as "", shows only this connect button,
                            // which routes to settings. Any non-empty id shows the three buttons
                            // below instead.
                            MainButton(
                                icon = Icons.Outlined.SettingsIcon,
                                primaryText = stringResource(id = R.string.connect, ""),
                                onClick = {
                                    onClick("settings")
                                }
                            )
                        } else {

                            // Every label here passes an empty format argument to stringResource,
                            // so any placeholder in the string resource is filled with nothing.
                            MainButton(
                                icon = Icons.Outlined.Timer,
                                primaryText = stringResource(id = R.string.single_workout, ""),
                                onClick = {
                                    onClick("single-workout")
                                }
                            )


                            Spacer(modifier = Modifier.height(5.dp))
                            MainButton(
                                icon = Icons.Outlined.CalendarMonth,
                                primaryText = stringResource(id = R.string.workout_plan, ""),
                                onClick = {
                                    onClick("workout-plan")
                                }
                            )
                            Spacer(modifier = Modifier.height(5.dp))
                            MainButton(
                                icon = Icons.Outlined.SettingsIcon,
                                primaryText = stringResource(id = R.string.settings, ""),
                                onClick = {
                                    onClick("settings")
                                }
                            )

                        }
                        Spacer(modifier = Modifier.height(30.dp))


                    }


                )
            }

        }
    }
}


/**
 * Uses the instrumentation target context as the Context that Settings reads. It passes a no-op
 * click handler and visible = true so the content is composed.
 */
@Preview
@Composable
fun HomePreview() {
    val context = InstrumentationRegistry.getInstrumentation().targetContext
    Home(context, {}, true)
}
