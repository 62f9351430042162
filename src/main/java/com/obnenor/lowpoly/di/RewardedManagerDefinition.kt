package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.support.ActivityTracker

internal object RewardedManagerDefinition {
    /**
     * Lookups run in the listed order. The first null result throws IllegalStateException with the
     * scope in its message, and later dependencies are then never requested.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> RewardedManager = { scope: h.a.c.j.a_2, params: h.a.c.g.a_2 ->
        val adsManager: AdsManager = checkNotNull(scope.d().a(AdsManager::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val analytics: Analytics = checkNotNull(scope.d().a(Analytics::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val activityTracker: ActivityTracker = checkNotNull(scope.d().a(ActivityTracker::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        RewardedManager(adsManager, analytics, activityTracker)
    }
}
