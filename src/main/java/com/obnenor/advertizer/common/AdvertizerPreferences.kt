/*
 * Stores when an interstitial and when a rewarded ad were last shown, in a private
 * shared-preferences file named "advertizer". The two register methods write a timestamp.
 * lastFullScreenAdShownTime reads both timestamps and returns the later one, so callers get a
 * single value for any full-screen ad.
 */
package com.obnenor.advertizer.common

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.atomic.AtomicInteger

// Предназначение класса -- иметь единбственный источник данных о времени последнего показа рекламы
// для текущей сессии
internal class AdvertizerPreferences(context: Context) {

    companion object {
        const val LAST_SHOWN_TIME_INTERSTITIAL = "last_shown_time_interstitial"
        const val LAST_SHOWN_TIME_REWARDED = "last_shown_time_rewarded"
    }

    private val sharedPreferences = context.getSharedPreferences("advertizer", Context.MODE_PRIVATE)
    /**
     * This counter lives only in memory and is not saved to preferences, so it starts again at
     * zero with each new instance.
     */
    val interstitialShowCount = AtomicInteger(0)

    private fun interstitialShownTime() : Long {
        return sharedPreferences.getLong(LAST_SHOWN_TIME_INTERSTITIAL, 0)
    }

    private fun rewardedShownTime() : Long {
        return sharedPreferences.getLong(LAST_SHOWN_TIME_REWARDED, 0)
    }

    /**
     * A kind that was never registered reads as 0. For example, interstitial at 5000 with rewarded
     * unset gives 5000, and both unset gives 0.
     */
    fun lastFullScreenAdShownTime() : Long {
        return maxOf(interstitialShownTime(), rewardedShownTime())
    }

    /**
     * apply() writes to disk in the background, but the in-memory value changes at once, so
     * lastFullScreenAdShownTime sees it right away.
     */
    fun registerInterstitialShown(time: Long = System.currentTimeMillis()) {
        sharedPreferences.edit().putLong(LAST_SHOWN_TIME_INTERSTITIAL, time).apply()
    }

    fun registerRewardedShown(time: Long = System.currentTimeMillis()) {
        sharedPreferences.edit().putLong(LAST_SHOWN_TIME_REWARDED, time).apply()
    }
}
