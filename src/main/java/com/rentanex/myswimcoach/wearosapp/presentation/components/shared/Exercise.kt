/*
 * Renders one workout exercise as a rounded, colored card on a Wear OS screen, with all text and
 * the icon drawn in black. The card shows the interval count and length with the given unit, the
 * bold description, optional coach tips, and a rest hint only when there is more than one
 * interval. A spacer after the card separates it from the next one in a list.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HourglassTop
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Text

import com.rentanex.myswimcoach.wearosapp.presentation.theme.black

import com.rentanex.myswimcoach.wearosapp.data.Exercise

@Composable
fun ExerciseComposable(color: Color, exercise: Exercise,unitOfLength:String) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
        ) {
            // The background is applied before the padding, so the color fills the padded area as
            // well as the text. The clip uses the same 10dp shape.
            Row(
                modifier = Modifier
                    .background(
                        color,
                        RoundedCornerShape(10.dp)
                    )
                    .clip(
                        RoundedCornerShape(10.dp)
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp),

                ) {

                Column() {
                    // The length and unit have no space between them. For example, 4 intervals of
                    // 50 with unit "m" gives "4 x 50m".
                    Text(
                        text = "${exercise.intervalCount} x ${exercise.intervalLength}${unitOfLength}",
                        color = black
                    )

                    Text(
                        text = exercise.description,
                        color = black,
                        fontWeight = FontWeight.Bold
                    )
                    // Tips that are null or "" are skipped, so no blank line is drawn.
                    if (!exercise.coachTips.isNullOrEmpty()) {

                        Text(
                            text = exercise.coachTips,
                            color = black
                        )

                    }
                    // A single interval needs no rest, so this whole block is skipped, spacer
                    // included. For example, 4 intervals with restTime 20 adds "Rest 20s after
                    // each interval".
                    if (exercise.intervalCount > 1) {
                        Spacer(modifier = Modifier.height(5.dp))
                        Row(verticalAlignment = Alignment.Top) {
                            // The 18dp height and 1dp top padding keep the icon level with the
                            // first line of the text beside it.
                            Icon(
                                imageVector = Icons.Outlined.HourglassTop,
                                contentDescription = "HourglassTop",
                                modifier = Modifier
                                    .height(18.dp)
                                    .padding(top = 1.dp, end = 5.dp),
                                tint = black,
                            )

                            Text(
                                text = "Rest ${exercise.restTime}s after each interval",
                                color = black
                            )
                        }

                    }

                }
            }
        }
        // This sits outside the padded card row and adds a 5dp gap below every card.
        Spacer(modifier = Modifier.height(5.dp))
    }
}
