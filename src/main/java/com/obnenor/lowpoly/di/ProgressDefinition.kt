package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.category.CategoryPresenter
import com.obnenor.lowpoly.library.save.ArtSaver
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.unlock.UnlockManager

/**
 * Builds a CategoryPresenter from eight dependencies, each looked up in the given scope.
 */
internal object ProgressDefinition {
    /**
     * The constructor call below is positional, so the order of its arguments must follow
     * CategoryPresenter's parameter list. Lookups run top to bottom, and the first null throws
     * IllegalStateException naming the scope. No later lookup runs after that, and no presenter is
     * built.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> CategoryPresenter = { scope: h.a.c.j.a_2, _: h.a.c.g.a_2 ->
        val artRepository2: ArtRepository2 = checkNotNull(scope.d().a(ArtRepository2::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val artNavigator: ArtNavigator = checkNotNull(scope.d().a(ArtNavigator::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val soundPlayer: SoundPlayer = checkNotNull(scope.d().a(SoundPlayer::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val prefsDelegate: GeneralPreferences = checkNotNull(scope.d().a(GeneralPreferences::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val debugSettings: DebugSettings = checkNotNull(scope.d().a(DebugSettings::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val artSaver: ArtSaver = checkNotNull(scope.d().a(ArtSaver::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val premiumManager: PremiumManager = checkNotNull(scope.d().a(PremiumManager::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val unlockManager: UnlockManager = checkNotNull(scope.d().a(UnlockManager::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        CategoryPresenter(artRepository2, artNavigator, soundPlayer, prefsDelegate, debugSettings, artSaver, premiumManager, unlockManager)
    }
}
