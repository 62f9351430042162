/*
 * Koin factory that builds a SessionEventTracker from an Analytics and a PremiumManager, both
 * resolved from the requesting scope. Analytics is resolved first. A null from either lookup
 * throws IllegalStateException naming the scope, and the definition parameters are ignored.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.session.SessionEventTracker

/**
 * Builds a SessionEventTracker; AnalyticsModule registers it with Kind.Factory while Analytics
 * uses Kind.Single.
 */
object SessionEventTrackerFactory : Function2<Scope, DefinitionParameters, SessionEventTracker> {

    override fun invoke(context: Scope, parameters: DefinitionParameters): SessionEventTracker {
        val findingContext = context
        // Analytics is resolved first, so its failure is reported before PremiumManager is looked
        // up.
        val foundValue = findingContext.get<Analytics>(Analytics::class, null, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val analytics = foundValue as Analytics

        val findingContext2 = context
        // PremiumManagerDefinition builds this type and itself resolves Analytics, DebugSettings,
        // SessionCounter and more. A gap in any of those surfaces during this lookup.
        val foundValue2 = findingContext2.get<PremiumManager>(PremiumManager::class, null, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val premium = foundValue2 as PremiumManager
        // Analytics goes first and PremiumManager second, the same order as the lookups.
        return SessionEventTracker(analytics, premium)
    }

}
