/*
 * Checks that NotificationTimeCalculator returns the next epoch time of a given local hour and
 * minute, later today or else tomorrow, at zero seconds. The default zone is switched to a fixed
 * zone for the test and restored after it, so the calendar fields used are read in that zone.
 */
package com.obnenor.lowpoly.notification

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class NotificationTimeCalculatorTest {

    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    @Test
    fun nextTriggerIsTheComingLocalHourAndMinuteTodayOrTomorrow() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        val now = System.currentTimeMillis()
        val calculator = NotificationTimeCalculator()

        // One minute ahead is still today; one minute back is tomorrow.
        val ahead = Calendar.getInstance().apply { add(Calendar.MINUTE, 1) }
        val back = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        val next = calculator.computeNextTriggerMillis(ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE))
        val later = calculator.computeNextTriggerMillis(back.get(Calendar.HOUR_OF_DAY), back.get(Calendar.MINUTE))
        // The ahead minute is still to come today, and with seconds zeroed its trigger falls
        // within the next 60 seconds.
        assertTrue(next in now..now + 60_000)
        // The back minute has passed, so the trigger is tomorrow, about 23 h 58 min to 24 h away.
        // The 22 to 24 hour range leaves slack.
        assertTrue(later in now + 22 * 3_600_000L..now + 24 * 3_600_000L)

        val at = Calendar.getInstance().apply { timeInMillis = calculator.computeNextTriggerMillis(20, 40) }
        assertEquals(listOf(20, 40, 0), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)))
    }
}
