/*
 * Renders one exercise set as a column, with a bold header row showing the set's name and then one
 * full-width row per exercise drawn by ExerciseComposable. A single color is chosen from the set's
 * type and shared by the header and every exercise row. The unit-of-length string is passed
 * unchanged to each exercise row.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.Text

import com.rentanex.myswimcoach.wearosapp.presentation.theme.coolDown
import com.rentanex.myswimcoach.wearosapp.presentation.theme.mainSet
import com.rentanex.myswimcoach.wearosapp.presentation.theme.timeTrial
import com.rentanex.myswimcoach.wearosapp.presentation.theme.warmUp
import com.rentanex.myswimcoach.wearosapp.presentation.theme.white

import com.rentanex.myswimcoach.wearosapp.data.ExerciseSet
import com.rentanex.myswimcoach.wearosapp.data.SetType

@Composable
fun ExerciseSetComposable(exerciseSet: ExerciseSet, unitOfLength: String) {
    // Any set type other than these four falls back to white.
    val color = when (exerciseSet.setType) {
        SetType.warmUp -> warmUp
        SetType.mainSet -> mainSet
        SetType.timeTrial -> timeTrial
        SetType.coolDown -> coolDown
        else -> white
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Calling toString() turns whatever type name has into display text.
            Text(
                text = exerciseSet.name.toString(),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 5.dp),
                color = color,
                fontWeight = FontWeight.Bold
            )
        }
        // Exercises are drawn in list order, so an empty list leaves only the header row.
        exerciseSet.exercises.forEach { exercise ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Passing the same color keeps each exercise tinted like its set's header.
                ExerciseComposable(color, exercise, unitOfLength)
            }
        }
    }
}
