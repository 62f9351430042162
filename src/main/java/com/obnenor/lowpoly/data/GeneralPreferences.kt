/*
 * Holds the app's settings and counters in the "general" preferences file as reactive Preference
 * handles. Each getter builds a new handle on every call from a fixed key and, for some keys, a
 * default value.
 */
package com.obnenor.lowpoly.data

import android.content.Context
import com.f2prateek.rx.preferences2.Preference

class GeneralPreferences(context: Context) : BasePreferences(context) {

    val dailyPicId: Preference<String>
        get() = rxPrefs.getString("daily_pic_id")

    val dailyPicUnlockTime: Preference<Long>
        get() = rxPrefs.getLong("daily_pic_unlock_time")

    /**
     * Unlike the properties, the hints count is read through a function; when the key is unset it
     * yields 5.
     */
    fun getHintsCountPref(): Preference<Int> =
        rxPrefs.getInteger("hints", 5)

    /**
     * No default is given here, so the library's own integer default applies while the key is
     * unset.
     */
    val rateReviewEvents: Preference<Int>
        get() = rxPrefs.getInteger("rateReviewEvents")

    val session: Preference<Int>
        get() = rxPrefs.getInteger("session", 0)

    val unlockDialogShown: Preference<Boolean>
        get() = rxPrefs.getBoolean("unlockDialogShown")

    val unlockNotificationShown: Preference<Boolean>
        get() = rxPrefs.getBoolean("unlockNotificationShown")

    /**
     * Music, sound and vibro default to enabled; the other flags without a default use the
     * library's false.
     */
    val isMusicEnabled: Preference<Boolean>
        get() = rxPrefs.getBoolean("music", true)

    val isSoundEnabled: Preference<Boolean>
        get() = rxPrefs.getBoolean("sound", true)

    val tutorialShown: Preference<Boolean>
        get() = rxPrefs.getBoolean("tutorial_shown")

    val vibro: Preference<Boolean>
        get() = rxPrefs.getBoolean("vibro", true)

    override val prefsName: String
        get() = "general"

}
