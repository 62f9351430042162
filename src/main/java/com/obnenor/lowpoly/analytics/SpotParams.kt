/*
 * Writes an AnalyticsEvent's label under the spot key; the class is private, so callers use
 * putSpot.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

private class SpotParams(
    private val spot : AnalyticsEvent
) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) {
        bundle.putString("spot",spot.label)
    }
}

internal fun Bundle.putSpot(spot: AnalyticsEvent) = SpotParams(spot).invoke(this)
