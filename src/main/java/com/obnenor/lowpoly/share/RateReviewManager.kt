package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.data.GeneralPreferences

class RateReviewManager(private val generalPrefs: GeneralPreferences) {

    fun shouldShowRateReview(): Boolean {
        val opened = generalPrefs.rateReviewEvents
        val count = opened.get() + 1
        // the stored counter runs one step ahead of the checked value
        opened.set(count + 1)
        // From a stored 0, the checked values are 1, 3, 5, 7, 9, 11, so calls 1, 6 and 11 return
        // true.
        return count % DIALOG_PERIOD == 1
    }

    companion object {
        private const val DIALOG_PERIOD = 5
    }

}
