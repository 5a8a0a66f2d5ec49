package com.rentanex.myswimcoach.wearosapp.data

import android.content.Context
import android.content.SharedPreferences

/**
 * What the watch keeps: the paired user's id ("" when there is none), in its shared preferences,
 * and the address of the app's server.
 */
object Settings {
    /** Every server call goes to this address; a start or a test points it elsewhere. */
    var server = "https://functions.example"

    /**
     * Prefs opens this same "settings" file, so the name must stay the same in both places.
     */
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * A missing id reads as "", and the screens send that "" as userId.
     */
    fun getUserId(context: Context): String = preferences(context).getString("userId", null) ?: ""

    fun setUserId(context: Context, userId: String) {
        preferences(context).edit().putString("userId", userId).apply()
    }
}
