/*
 * Counts tick calls per window of at least one second and logs the count on every logInterval-th
 * window, so with 5 it logs windows 1, 6 and 11; when disabled, tick does nothing.
 */
package com.obnenor.lowpoly.gl

import android.os.SystemClock
import timber.log.Timber

class FpsCounter(private val enabled: Boolean, private val logInterval: Int) {

    private var lastTimeMillis = 0L

    private var frameCount = 0
    private var secondCount = 0


    fun tick() {
        if (enabled) {
            val currentTime = SystemClock.uptimeMillis()

            frameCount++

            if (currentTime - lastTimeMillis >= 1000) {
                if (secondCount % logInterval == 0) {
                    Timber.d("FPS = $frameCount")
                    secondCount = 0
                }

                lastTimeMillis = currentTime
                frameCount = 0

                secondCount++
            }
        }
    }
}
