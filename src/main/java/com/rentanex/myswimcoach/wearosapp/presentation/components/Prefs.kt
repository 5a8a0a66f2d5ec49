package com.rentanex.myswimcoach.wearosapp.presentation.components

import android.content.Context
import com.rentanex.myswimcoach.wearosapp.data.Settings

/** The pairing that the watch stores, on the storage that data.Settings reads. */
class Prefs(context: Context) {
    /**
     * Uses the same file as data.Settings, so logout removes the very "userId" that getUserId
     * reads; after that, getUserId gives "".
     */
    private val preferences = Settings.preferences(context)

    /** The stored watch code; null when there is none. */
    var watchCode: String?
        get() = preferences.getString("watchCode", null)
        set(value) = preferences.edit().putString("watchCode", value).apply()

    /** Forgets the paired user. */
    fun logout() = preferences.edit().remove("userId").apply()
}
