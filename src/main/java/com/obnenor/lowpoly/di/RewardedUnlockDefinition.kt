package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.hintdialog.HintPresenter
import com.obnenor.lowpoly.router.ArtNavigator

internal object RewardedUnlockDefinition {
    /**
     * Named arguments bind each dependency to its parameter, and the lookups run in the order
     * listed. The first null result throws IllegalStateException naming the scope, so
     * HintPresenter is never built with a missing dependency.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> HintPresenter = { scope: h.a.c.j.a_2, params: h.a.c.g.a_2 ->
        HintPresenter(
            router = checkNotNull(scope.d().a(ArtNavigator::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            rewardedManager = checkNotNull(scope.d().a(RewardedManager::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            hintManager = checkNotNull(scope.d().a(HintManager::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            premiumManager = checkNotNull(scope.d().a(PremiumManager::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
        )
    }
}
