package com.rentanex.myswimcoach.wearosapp.data

import kotlinx.serialization.Serializable

// The workouts as the server sends them in JSON; the screens read them as they come.

@Serializable
enum class SetType { warmUp, mainSet, timeTrial, coolDown }

@Serializable
data class Exercise(
    val intervalCount: Int,
    val intervalLength: Int,
    val description: String,
    val coachTips: String? = null,
    val restTime: Int = 0
)

/**
 * setType has no default, so a set without it fails to decode, and its JSON text must equal a
 * SetType constant name exactly, such as "warmUp".
 */
@Serializable
data class ExerciseSet(
    val name: String? = null,
    val setType: SetType,
    val exercises: List<Exercise> = emptyList()
)

@Serializable
data class Workout(
    val workoutDistance: Int,
    val unitOfLength: String,
    val exerciseSets: List<ExerciseSet> = emptyList(),
    val weekNumber: Int = 0,
    val workoutInWeekNumber: Int = 0
)

@Serializable
data class WorkoutPlan(val workouts: List<Workout>)
