package com.obnenor.lowpoly.support

import android.os.SystemClock
import timber.log.Timber

/**
 * Named timing trace: clear() starts a measurement, reset() ends it, and every logEveryN-th
 * measurement is logged with the time it took.
 */
class NamedCounter(private val name: String, private val logEveryN: Int) {

    private var startTime = 0L
    private var count = 0

    fun clear() {
        startTime = SystemClock.uptimeMillis()
    }

    fun reset() {
        count++
        if (count % logEveryN == 0) {
            Timber.d("$name: ${SystemClock.uptimeMillis() - startTime} ms")
        }
    }
}
