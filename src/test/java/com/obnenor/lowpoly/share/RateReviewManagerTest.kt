/*
 * Calls shouldShowRateReview twelve times on one RateReviewManager backed by real preferences. It
 * expects the review to be due only on calls 1, 6 and 11, every fifth call after the first.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.data.GeneralPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RateReviewManagerTest {

    @Test
    fun rateReviewIsDueOnThe1st6thAnd11thTime() {
        val counter = RateReviewManager(GeneralPreferences(RuntimeEnvironment.getApplication()))

        val due = (1..12).filter { counter.shouldShowRateReview() }

        assertEquals(listOf(1, 6, 11), due)
    }
}
