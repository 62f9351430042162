/*
 * Builds a HintPresenter from the scope's ArtNavigator, RewardedManager, HintManager and
 * PremiumManager. They are passed by name, so their listed order need not match the constructor.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.hintdialog.HintPresenter
import com.obnenor.lowpoly.router.ArtNavigator

internal object HintPresenterDefinition {
    /**
     * Arguments are evaluated in the order written. A null lookup therefore stops at the first
     * failing one with an IllegalStateException naming the scope, and the presenter is not built.
     * params is never read.
     */
    val instance: (Scope, DefinitionParameters) -> HintPresenter = { scope: Scope, params: DefinitionParameters ->
        HintPresenter(
            navigator = checkNotNull(scope.get<ArtNavigator>(ArtNavigator::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            rewardedManager = checkNotNull(scope.get<RewardedManager>(RewardedManager::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            hintManager = checkNotNull(scope.get<HintManager>(HintManager::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            premiumManager = checkNotNull(scope.get<PremiumManager>(PremiumManager::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
        )
    }
}
