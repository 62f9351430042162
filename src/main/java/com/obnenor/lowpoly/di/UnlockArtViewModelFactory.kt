package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.unlock.UnlockManager
import com.obnenor.lowpoly.unlock.art.UnlockArtViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the art unlock view model
 */
object UnlockArtViewModelFactory {
    /**
     * The type arguments pin each lookup to its constructor slot, so they must keep the order of
     * UnlockArtViewModel's parameters. Definition parameters are ignored.
     */
    val instance = { scope: Scope, _: DefinitionParameters ->
        UnlockArtViewModel(
            scope.get<ArtNavigator>(),
            scope.get<RewardedManager>(),
            scope.get<UnlockManager>()
        )
    }
}
