/*
 * Fetches the banner ad controller from the given Koin scope on each invoke. If the lookup yields
 * null, it throws IllegalStateException naming ownerScope. BaseFragment invokes it once inside a
 * lazy.
 */
package com.obnenor.lowpoly.fragment

import com.obnenor.lowpoly.ads.BannerAdController as BannerManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BannerManagerProvider(
    private val ownerScope: Scope,
    private val qualifier: Qualifier?,
    private val scope: Scope,
    private val parameters: ParametersDefinition?
) : () -> Any? {

    override fun invoke(): Any? =
        scope.get<Any?>(BannerManager::class, qualifier, parameters) ?: throw IllegalStateException("$ownerScope is not registered - Koin is null")
}
