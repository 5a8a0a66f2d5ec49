/*
 * Renders a workout plan as one column: a button at the top that calls the refresh callback, then
 * each workout as a full-width button that passes that workout to the selection callback. A "Week
 * N" header is added whenever a workout's week number differs from the one before it, so workouts
 * are expected to arrive grouped by week. The plan is only read; a new plan shows up when the
 * caller recomposes with a new value.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.Text

import com.rentanex.myswimcoach.wearosapp.presentation.theme.black
import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue
import com.rentanex.myswimcoach.wearosapp.presentation.theme.gray
import com.rentanex.myswimcoach.wearosapp.presentation.theme.white

import com.rentanex.myswimcoach.wearosapp.data.Workout
import com.rentanex.myswimcoach.wearosapp.data.WorkoutPlan

@Composable
fun WorkoutPlanComposable(
    onRefreshWorkoutPlan: () -> Unit,
    onSelectWorkout: (Workout) -> Unit,
    workoutPlan: WorkoutPlan
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Button(
                content = {
                    Text("New Workout Plan", color = white)
                },
                onClick = onRefreshWorkoutPlan,
                colors = ButtonDefaults.primaryButtonColors(backgroundColor = black, contentColor = blue)            )
        }
        // Both counters are plain locals, reset on each composition. Since currentWeekNumber
        // starts at 0, the first workout gets a header unless its week is 0; weeks 1,1,2 give
        // headers before the first and third items.
        var index = 0
        var currentWeekNumber = 0
        for (workout in workoutPlan.workouts) {
            // A header row is shown whenever a new week starts
            if (workout.weekNumber != currentWeekNumber) {
                currentWeekNumber = workout.weekNumber
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(top = if (currentWeekNumber == 1) 0.dp else 10.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        "Week ${workout.weekNumber}",
                        color = white
                    )
                }
            }
            Button(
                onClick = {
                    onSelectWorkout(workout)
                },
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(40.dp)
                    .padding(horizontal = 10.dp),
                colors = ButtonDefaults.primaryButtonColors(backgroundColor = gray, contentColor = white)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 15.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f lets the label fill the spare width, which pushes the distance
                    // text to the right edge.
                    Text("Workout ${workout.workoutInWeekNumber}", modifier = Modifier.weight(1f))
                    Text(
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Light,
                        text = "${workout.workoutDistance}${workout.unitOfLength}"
                    )
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            // Extra bottom space after the last workout
            if (index == workoutPlan.workouts.size - 1) {
                Spacer(modifier = Modifier.height(70.dp))
            }
            index++
        }
    }
}
