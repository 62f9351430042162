package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager

/**
 * Builds an InterManager from four scope lookups that run top to bottom. The constructor call is
 * positional, so the order of its arguments must follow InterManager's parameter list.
 */
internal object InterManagerDefinition {
    /**
     * A null lookup throws IllegalStateException naming the scope, so no InterManager is ever
     * built with a missing dependency.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> InterManager = { scope: h.a.c.j.a_2, params: h.a.c.g.a_2 ->
        val adsManager: AdsManager = checkNotNull(scope.d().a(AdsManager::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val remoteConfigManager: RemoteConfigManager = checkNotNull(scope.d().a(RemoteConfigManager::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val sessionCounter: SessionCounter = checkNotNull(scope.d().a(SessionCounter::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val analytics: Analytics = checkNotNull(scope.d().a(Analytics::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        InterManager(adsManager, remoteConfigManager, sessionCounter, analytics)
    }
}
