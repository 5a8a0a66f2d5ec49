/*
 * Switches between the watch screens using one string that names the current view, plus the
 * workout chosen from the plan. All four screens are composed on every pass, and each is given a
 * flag that is true when that string matches its view name. Callbacks write new view names back
 * into the string.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.test.platform.app.InstrumentationRegistry
import com.rentanex.myswimcoach.wearosapp.data.Workout

@Composable
fun Application(context: Context) {
    // Names compared below are home, single-workout, workout-plan, workout-plan/workout and
    // settings; Home's onClick stores whatever string it passes.
    val currentView = remember { mutableStateOf("home") }
    val selectedWorkout = remember { mutableStateOf<Workout?>(null) }
    
    Home(
        context = context,
        onClick = {
            currentView.value = it
            println(currentView.value)
        },
        visible = currentView.value == "home"
    )

     SingleWorkout(
        context = context,
        isOpen = currentView.value == "single-workout" || currentView.value == "workout-plan/workout",
        workout = selectedWorkout.value,
        onBack = {
            if (selectedWorkout.value != null) {
                // A selection exists only after picking from the plan, so back returns there;
                // otherwise it goes home.
                selectedWorkout.value = null
                currentView.value = "workout-plan"
            } else {
                currentView.value = "home"
            }
        }
    )

    WorkoutPlan(
        context = context,
        isOpen = currentView.value == "workout-plan",
        onBack = { currentView.value = "home" },
        onWorkoutSelection = {
            currentView.value = "workout-plan/workout"
            selectedWorkout.value = it
        }
    )

    Settings(
        context = context,
        visible = currentView.value == "settings",
        onClickBack = { currentView.value = "home" }
    )
}

@Preview(showBackground = true)
@Composable
fun ApplicationPreview() {
     // Previews only Home, using the instrumentation target context.
     val context = InstrumentationRegistry.getInstrumentation().targetContext
     Home(onClick = {}, visible = true, context = context)
}
