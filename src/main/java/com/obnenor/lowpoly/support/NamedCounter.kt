package com.obnenor.lowpoly.support

import android.os.SystemClock
import timber.log.Timber

/**
 * Times a piece of work: clear() marks its start, reset() its end. After every `every` runs the
 * average time is logged under the name, and counting starts again.
 */
class NamedCounter(private val name: String, private val every: Int) {

    private var startNanos = 0L
    private var totalNanos = 0L
    private var runs = 0

    fun clear() {
        startNanos = SystemClock.elapsedRealtimeNanos()
    }

    fun reset() {
        totalNanos += SystemClock.elapsedRealtimeNanos() - startNanos
        if (++runs >= every) {
            Timber.d("%s: %.2f ms", name, totalNanos / runs / 1_000_000.0)
            totalNanos = 0L
            runs = 0
        }
    }
}
