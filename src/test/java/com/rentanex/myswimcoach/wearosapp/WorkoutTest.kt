/*
 * Tests the two workout screens against a dispatcher that imitates the server's workout routes for
 * user u1. The single workout screen must list each set and exercise, colour set names by their
 * type, and move to the next workout on refresh. The plan screen must group workouts by week, load
 * a new plan, and open one of its workouts without a Refresh button. The last test checks the
 * messages for a missing workout and for an unreachable server.
 */
package com.rentanex.myswimcoach.wearosapp

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.rentanex.myswimcoach.wearosapp.presentation.theme.mainSet
import com.rentanex.myswimcoach.wearosapp.presentation.theme.warmUp
import mockwebserver3.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class WorkoutTest : Watch() {
    /**
     * These are served in turn. The first has a warm-up and a main set in metres; the second is
     * 2000 yards with no sets.
     */
    private val workouts = listOf(
        """{"workoutDistance":1500,"unitOfLength":"m","exerciseSets":[
            {"name":"Warm up","setType":"warmUp","exercises":[{"intervalCount":1,"intervalLength":300,"description":"Easy freestyle","restTime":10}]},
            {"name":"Main set","setType":"mainSet","exercises":[
                {"intervalCount":4,"intervalLength":100,"description":"Fast freestyle","coachTips":"Keep your elbows high","restTime":20},
                {"intervalCount":2,"intervalLength":200,"description":"Backstroke","restTime":30}]}]}""",
        """{"workoutDistance":2000,"unitOfLength":"yd","exerciseSets":[]}"""
    )
    /**
     * The first plan has three workouts over two weeks. The second has one workout, with a
     * time-trial set, so moving to it makes "Week 2" disappear.
     */
    private val plans = listOf(
        """{"workouts":[
            {"workoutDistance":1200,"unitOfLength":"m","weekNumber":1,"workoutInWeekNumber":1},
            {"workoutDistance":1400,"unitOfLength":"m","weekNumber":1,"workoutInWeekNumber":2},
            {"workoutDistance":1600,"unitOfLength":"m","weekNumber":2,"workoutInWeekNumber":1}]}""",
        """{"workouts":[{"workoutDistance":3000,"unitOfLength":"m","weekNumber":1,"workoutInWeekNumber":1,"exerciseSets":[
            {"name":"Sprints","setType":"timeTrial","exercises":[{"intervalCount":8,"intervalLength":50,"description":"All out","restTime":40}]}]}]}"""
    )
    /**
     * Counts the single workouts served so far. The body is picked by this count modulo 2, so the
     * third call serves the first workout again.
     */
    private var workoutsServed = 0
    /**
     * The index of the current plan, kept between requests, so a plain request after a new one
     * keeps serving the newer plan.
     */
    private var plan = 0

    /** The server's part, for user u1 only: workouts one per call, in turn; new=true moves to the next plan. */
    @Before
    fun workoutServer() = serve { request ->
        when {
            // Any user other than u1 gets a 404 on every path. The last test uses this with u2.
            request.url.queryParameter("userId") != "u1" -> MockResponse(code = 404)
            request.url.encodedPath == "/v2workout" -> MockResponse(body = workouts[workoutsServed++ % workouts.size])
            // plan is increased before it is used as an index, so from 0 the first new=true
            // request serves plans[1].
            request.url.queryParameter("new") == "true" -> MockResponse(body = plans[++plan % plans.size])
            else -> MockResponse(body = plans[plan % plans.size])
        }
    }

    @Test
    fun singleWorkoutShowsTheNextWorkoutAndRefreshes() {
        start("u1")
        tap("Single workout")
        // The total shows as the distance followed directly by the unit, for example 1500 and m
        // give "1500m".
        waitFor("1500m")
        for (text in listOf("1 x 300m", "Easy freestyle", "4 x 100m", "Fast freestyle", "Keep your elbows high",
                "Rest 20s after each interval", "2 x 200m", "Rest 30s after each interval")) {
            compose.onNodeWithText(text).assertExists()
        }
        // The warm-up exercise has restTime 10, yet its rest line must not appear, while both
        // main-set exercises must show theirs.
        compose.onAllNodesWithText("Rest 10s after each interval").assertCountEquals(0)
        assertEquals(warmUp, textColor("Warm up"))
        assertEquals(mainSet, textColor("Main set"))
        // Refresh calls load again. This is the second request to /v2workout, so the server
        // answers with the 2000 yd workout.
        tap("Refresh")
        waitFor("2000yd")
        tap("Back")
        waitFor("Workout plan")
    }

    @Test
    fun workoutPlanShowsWeeksOpensWorkoutsAndMovesOn() {
        start("u1")
        tap("Workout plan")
        waitFor("New Workout Plan")
        // Week 1 holds two workouts but its header appears once. "Workout 1" appears twice, once
        // in each week.
        compose.onAllNodesWithText("Week 1").assertCountEquals(1)
        compose.onAllNodesWithText("Week 2").assertCountEquals(1)
        compose.onAllNodesWithText("Workout 1").assertCountEquals(2)
        compose.onNodeWithText("1400m").assertExists()
        tap("New Workout Plan")
        waitFor("3000m")
        compose.onAllNodesWithText("Week 2").assertCountEquals(0)
        // Tapping a plan workout opens it with its own sets ("All out") and no Refresh button.
        tap("3000m")
        waitFor("All out")
        compose.onAllNodesWithContentDescription("Refresh").assertCountEquals(0)
        tap("Back")
        // Going back reopens the plan screen, which loads again without new. The dispatcher then
        // still serves the second plan, the one with 3000m.
        waitFor("New Workout Plan")
        compose.onNodeWithText("3000m").assertExists()
        tap("Back")
        waitFor("Single workout")
    }

    @Test
    fun aMissingWorkoutAndAnUnreachableServerAreReported() {
        // The dispatcher answers u2 with a 404, so the single workout screen shows its not-found
        // text.
        start("u2")
        tap("Single workout")
        waitFor("No workout found")
        tap("Back")
        // With the server closed, opening the plan fails to connect, and the screen shows the
        // connection message instead of a plan.
        server.close()
        tap("Workout plan")
        waitFor("Please check your connection")
    }
}
