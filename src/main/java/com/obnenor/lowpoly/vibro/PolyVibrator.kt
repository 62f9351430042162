/*
 * Gives a short vibration only while the vibro preference is on. At construction it subscribes to
 * that preference and copies each emitted value into vibroEnabled. The system Vibrator and the
 * core for the device's API level are created lazily, so neither is created until vibrate is
 * called with the setting on.
 */
package com.obnenor.lowpoly.vibro

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Vibrator
import com.obnenor.lowpoly.data.GeneralPreferences
import io.reactivex.rxkotlin.subscribeBy

class PolyVibrator(
        private val context: Context,
        private val generalPrefs: GeneralPreferences
) {

    private val vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val core: VibratorCore by lazy {
        // API 26 and later use the VibrationEffect core, and older devices use the duration-based
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            OneShotVibratorCore()
        else
            LegacyVibratorCore()
    }

    /**
     * Stays false until the preference observable emits its first value.
     */
    private var vibroEnabled: Boolean = false


    init {
        observeVibroEnabled()
    }

    @SuppressLint("CheckResult")
    private fun observeVibroEnabled() {
        generalPrefs.vibro.asObservable().subscribeBy { vibroEnabled = it }
    }

    fun vibrate() {
        if (!vibroEnabled) return
        core.vibrate(vibrator)
    }

}
