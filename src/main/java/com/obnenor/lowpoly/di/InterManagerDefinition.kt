/*
 * Supplies a factory that builds an InterManager from a Koin scope. It looks up the ads manager,
 * remote config manager, session counter and analytics, each with no qualifier or parameters, then
 * passes them by position.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager

internal object InterManagerDefinition {
    /**
     * Lookups run in the order listed. The first one that returns null throws
     * IllegalStateException naming the scope, so the later lookups are never attempted.
     */
    val instance: (Scope, DefinitionParameters) -> InterManager = { scope: Scope, params: DefinitionParameters ->
        val adsManager: AdsManager = checkNotNull(scope.get<AdsManager>(AdsManager::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val remoteConfigManager: RemoteConfigManager = checkNotNull(scope.get<RemoteConfigManager>(RemoteConfigManager::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val sessionCounter: SessionCounter = checkNotNull(scope.get<SessionCounter>(SessionCounter::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val analytics: Analytics = checkNotNull(scope.get<Analytics>(Analytics::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        InterManager(adsManager, remoteConfigManager, sessionCounter, analytics)
    }
}
