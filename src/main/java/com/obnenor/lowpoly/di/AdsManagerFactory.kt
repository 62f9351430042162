/*
 * Builds an AdsManager for Koin from the requesting scope, resolving its context, premium,
 * remote-config and consent dependencies there. The definition parameters are never read.
 */
package com.obnenor.lowpoly.di

import android.content.Context
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AdsManagerFactory : Function2<Scope, DefinitionParameters, AdsManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AdsManager {
        // Each scope.get throws at creation time if no definition for that type is visible to the
        // scope.
        return AdsManager(
            context = scope.get<Context>(),
            premiumManager = scope.get<PremiumManager>(),
            remoteConfig = scope.get<RemoteConfigManager>(),
            gdpr = scope.get<GdprConsent>()
        )
    }
}
