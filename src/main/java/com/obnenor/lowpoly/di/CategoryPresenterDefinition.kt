/*
 * Builds a CategoryPresenter from eight dependencies. Each is looked up in the Koin scope by
 * class, with no qualifier and no parameters. HomeScreensModule registers this lambda as a
 * viewModel definition.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.category.CategoryPresenter
import com.obnenor.lowpoly.library.save.ArtSaver
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.unlock.UnlockManager

internal object CategoryPresenterDefinition {
    /**
     * The lookups run from top to bottom. If one returns null, checkNotNull throws
     * IllegalStateException there, so later lookups and the constructor never run. The message
     * shows the scope's text, not the missing type. The arguments are positional, so a constructor
     * change must be matched by the order of this list. ArtSaver is a factory binding in
     * DebugModule, so each presenter built here gets its own new ArtSaver. The
     * DefinitionParameters are ignored.
     */
    val instance: (Scope, DefinitionParameters) -> CategoryPresenter = { scope: Scope, _: DefinitionParameters ->
        val artRepository: ArtRepository = checkNotNull(scope.get<ArtRepository>(ArtRepository::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val artNavigator: ArtNavigator = checkNotNull(scope.get<ArtNavigator>(ArtNavigator::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val soundPlayer: SoundPlayer = checkNotNull(scope.get<SoundPlayer>(SoundPlayer::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val generalPreferences: GeneralPreferences = checkNotNull(scope.get<GeneralPreferences>(GeneralPreferences::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val debugSettings: DebugSettings = checkNotNull(scope.get<DebugSettings>(DebugSettings::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val artSaver: ArtSaver = checkNotNull(scope.get<ArtSaver>(ArtSaver::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val premiumManager: PremiumManager = checkNotNull(scope.get<PremiumManager>(PremiumManager::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val unlockManager: UnlockManager = checkNotNull(scope.get<UnlockManager>(UnlockManager::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        CategoryPresenter(artRepository, artNavigator, soundPlayer, generalPreferences, debugSettings, artSaver, premiumManager, unlockManager)
    }
}
