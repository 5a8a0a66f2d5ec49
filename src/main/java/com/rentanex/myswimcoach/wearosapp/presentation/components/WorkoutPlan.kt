/*
 * Loads and shows the paired user's workout plan inside the WorkoutScreen frame. The local load
 * function sets the loading and error state, calls getFromServer with the stored user id, and
 * keeps the decoded plan. WorkoutScreen calls load each time the screen opens, and the plan's
 * refresh button calls it with new set. While isLoading is true the frame shows only a spinner.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.rentanex.myswimcoach.wearosapp.presentation.components.shared.WorkoutPlanComposable
import io.ktor.client.request.parameter
import kotlinx.coroutines.launch
import com.rentanex.myswimcoach.wearosapp.data.Settings
import com.rentanex.myswimcoach.wearosapp.data.Workout
import com.rentanex.myswimcoach.wearosapp.data.WorkoutPlan

/**
 * Shows the paired user's current workout plan, asked for each time the screen opens; "New Workout
 * Plan" asks for the next plan, and a workout's button hands that workout to onWorkoutSelection.
 */
@Composable
fun WorkoutPlan(context: Context, isOpen: Boolean, onBack: () -> Unit, onWorkoutSelection: (Workout) -> Unit) {
    val scope = rememberCoroutineScope()
    var workoutPlan by remember { mutableStateOf<WorkoutPlan?>(null) }
    var errorMessage by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }

    suspend fun load(new: Boolean) {
        isLoading = true
        errorMessage = ""
        // getFromServer returns null on a 404 or on any failure, so a failed load also clears the
        // previous plan and only the error text remains.
        workoutPlan = getFromServer<WorkoutPlan>("v2workoutPlan", "No workout plan found", { errorMessage = it }) {
            parameter("userId", Settings.getUserId(context))
            // On open, new is left out, so the server returns the current plan. The refresh button
            // sends new=true, which asks the server to move on to the next plan.
            if (new) parameter("new", true)
        }
        isLoading = false
    }

    WorkoutScreen(isOpen, isLoading, errorMessage, onBack, onOpen = { load(new = false) }) {
        workoutPlan?.let {
            WorkoutPlanComposable(
                onRefreshWorkoutPlan = { scope.launch { load(new = true) } },
                onSelectWorkout = onWorkoutSelection,
                workoutPlan = it
            )
        }
    }
}
