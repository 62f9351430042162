/*
 * Koin definition function that builds a BannerAdController around the AdsManager resolved from
 * the calling scope, so the controller uses whatever instance that binding yields.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.BannerAdController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BannerAdControllerFactory : Function2<Scope, DefinitionParameters, BannerAdController> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): BannerAdController {
        // Wraps the AdsManager from the container and ignores definition parameters.
        return BannerAdController(scope.get<AdsManager>())

    }
}
