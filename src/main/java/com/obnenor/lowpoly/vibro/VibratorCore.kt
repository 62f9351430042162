/*
 * Strategy for one short vibration on a given Vibrator; PolyVibrator chooses an implementation by
 * API level.
 */
package com.obnenor.lowpoly.vibro

import android.os.Vibrator

interface VibratorCore {

    fun vibrate(vibrator: Vibrator)

}
