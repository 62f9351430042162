/*
 * Vibrates for one millisecond at full amplitude (255) on API 26 and later, creating the effect on
 * the first call and reusing it afterwards.
 */
package com.obnenor.lowpoly.vibro

import android.annotation.TargetApi
import android.os.VibrationEffect
import android.os.Vibrator

@TargetApi(26)
class OneShotVibratorCore : VibratorCore {

    override fun vibrate(vibrator: Vibrator) {
        effect = effect ?: VibrationEffect.createOneShot(1, 255)
        vibrator.vibrate(effect!!)
    }

    private var effect: VibrationEffect? = null

}
