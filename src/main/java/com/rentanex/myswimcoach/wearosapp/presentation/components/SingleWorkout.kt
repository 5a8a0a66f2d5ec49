package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.rentanex.myswimcoach.wearosapp.presentation.components.shared.WorkoutComposable
import io.ktor.client.request.parameter
import kotlinx.coroutines.launch
import com.rentanex.myswimcoach.wearosapp.data.Settings
import com.rentanex.myswimcoach.wearosapp.data.Workout

/**
 * Shows the workout that the plan handed on, as a plan workout; without one, the paired user's next
 * workout from the server, asked for each time the screen opens and when refresh is pressed.
 */
@Composable
fun SingleWorkout(context: Context, isOpen: Boolean, workout: Workout?, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    var nextWorkout by remember { mutableStateOf<Workout?>(null) }
    var errorMessage by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }

    // The error is cleared first, so an old message never shows beside a new result. A failed call
    // sets nextWorkout to null, so the previous workout disappears.
    suspend fun load() {
        isLoading = true
        errorMessage = ""
        nextWorkout = getFromServer<Workout>("v2workout", "No workout found", { errorMessage = it }) {
            parameter("userId", Settings.getUserId(context))
        }
        isLoading = false
    }

    // When a workout was handed on, opening asks the server for nothing and only clears the error.
    WorkoutScreen(isOpen, isLoading, errorMessage, onBack, onOpen = {
        if (workout == null) load() else errorMessage = ""
    }) {
        (workout ?: nextWorkout)?.let {
            WorkoutComposable(
                isWorkoutPlan = workout != null,
                onRefreshWorkout = { scope.launch { load() } },
                workout = it
            )
        }
    }
}
