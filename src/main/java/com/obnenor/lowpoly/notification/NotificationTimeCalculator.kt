/*
 * Computes the next moment, in epoch milliseconds, when the given hour and minute occur in the
 * default time zone: later today, or else tomorrow.
 */
package com.obnenor.lowpoly.notification

import java.util.Calendar

class NotificationTimeCalculator {

    fun computeNextTriggerMillis(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()

        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // A time exactly equal to now stays today. Asking for 09:30 at 10:00 gives a past time, so
        // the result moves to 09:30 tomorrow.
        if (calendar.timeInMillis < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return calendar.timeInMillis
    }
}
