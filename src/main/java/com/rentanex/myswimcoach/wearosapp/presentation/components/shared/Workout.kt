/*
 * Draws a Wear OS view of one Workout: a header row with the total distance and its unit, and an
 * optional refresh button, followed by one ExerciseSetComposable per set. The caller owns all
 * state. It passes in the workout, whether it is a plan, and the callback that the button invokes.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Text

import com.rentanex.myswimcoach.wearosapp.presentation.theme.black
import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue
import com.rentanex.myswimcoach.wearosapp.presentation.theme.white

import com.rentanex.myswimcoach.wearosapp.data.SetType
import com.rentanex.myswimcoach.wearosapp.data.Workout

@Composable
fun WorkoutComposable(
    isWorkoutPlan: Boolean,
    onRefreshWorkout: () -> Unit,
    workout: Workout
) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The row spans the full width minus 20dp on each side, so the distance text and the
        // button share what remains.
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Distance and unit are joined with no separator. Weight 1f lets the text take all the
            // width left over, which pushes the button to the end.
            Text(
                "${workout.workoutDistance}${workout.unitOfLength}",
                color = white,
                modifier = Modifier.weight(1f)
            )
            // The refresh button is only offered for workouts that are not plans
            if (!isWorkoutPlan) {
                // The button shows the Refresh icon; its blue tint overrides the content colour.
                Button(
                    onClick = onRefreshWorkout,
                    modifier = Modifier.padding(start = 5.dp),
                    colors = ButtonDefaults.primaryButtonColors(
                        backgroundColor = black,
                        contentColor = blue
                    )
                ) {
                    // The "Refresh" string is the icon's content description, which accessibility
                    // services read.
                    Icon(Icons.Outlined.Refresh, "Refresh", tint = blue)
                }
            }
        }
        // Sets render in list order, each with the workout's unit. An empty list leaves only the
        // header.
        for (exerciseSet in workout.exerciseSets) {
            ExerciseSetComposable(exerciseSet, workout.unitOfLength)
            // This uses an identity comparison, and it adds 70dp of space after every cool-down
            // set.
            if (exerciseSet.setType === SetType.coolDown) {
                Spacer(modifier = Modifier.height(70.dp))
            }
        }
    }
}
