/*
 * Supplies a factory that builds a RewardedManager from a Koin scope by resolving the ads manager,
 * analytics and activity tracker, each with no qualifier or parameters.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.support.ActivityTracker

internal object RewardedManagerDefinition {
    /**
     * Arguments go to the constructor by position in this order, and a null lookup throws
     * IllegalStateException with the scope in its message.
     */
    val instance: (Scope, DefinitionParameters) -> RewardedManager = { scope: Scope, params: DefinitionParameters ->
        val adsManager: AdsManager = checkNotNull(scope.get<AdsManager>(AdsManager::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val analytics: Analytics = checkNotNull(scope.get<Analytics>(Analytics::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val activityTracker: ActivityTracker = checkNotNull(scope.get<ActivityTracker>(ActivityTracker::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        RewardedManager(adsManager, analytics, activityTracker)
    }
}
