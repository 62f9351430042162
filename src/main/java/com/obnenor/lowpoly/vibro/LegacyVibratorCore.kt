/*
 * Vibrates for one millisecond using the older duration-based call.
 */
package com.obnenor.lowpoly.vibro

import android.os.Vibrator

class LegacyVibratorCore : VibratorCore {

    override fun vibrate(vibrator: Vibrator) {
        vibrator.vibrate(1)
    }

}
