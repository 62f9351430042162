/*
 * Builds the PolyPresenter from nine scope dependencies: navigation, the art and history
 * repositories, the art preview repository as its game content loader, hints, interstitial ads,
 * remote config, analytics and sound. Every lookup is by class, with no qualifier and no
 * parameters, and each result is checked with checkNotNull. The DefinitionParameters are never
 * read.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.gameplay.PolyPresenter
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.router.ArtNavigator

/**
 * ArtPreviewModule binds ArtPreviewRepository as a factory, so each presenter built here gets a
 * new loader instance. historyRepository receives the same HistoryRepository class that observes
 * and saves the IntListRecord step lists. On a null lookup the message shows only the scope's
 * text, not the type that was missing.
 */
internal object PolyPresenterDefinition {
    /**
     * Named arguments tie each dependency to its parameter whatever the order listed here. They
     * are evaluated in source order, so a null lookup throws IllegalStateException before any
     * later lookup runs or the constructor is called.
     */
    val instance: (Scope, DefinitionParameters) -> PolyPresenter = { scope: Scope, params: DefinitionParameters ->
        PolyPresenter(
            navigator = checkNotNull(scope.get<ArtNavigator>(ArtNavigator::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            artRepository = checkNotNull(scope.get<ArtRepository>(ArtRepository::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            historyRepository = checkNotNull(scope.get<HistoryRepository>(HistoryRepository::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            gameContentLoader = checkNotNull(scope.get<ArtPreviewRepository>(ArtPreviewRepository::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            hintManager = checkNotNull(scope.get<HintManager>(HintManager::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            interManager = checkNotNull(scope.get<InterManager>(InterManager::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            remoteConfig = checkNotNull(scope.get<RemoteConfigManager>(RemoteConfigManager::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            analytics = checkNotNull(scope.get<Analytics>(Analytics::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
            soundPlayer = checkNotNull(scope.get<SoundPlayer>(SoundPlayer::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
        )
    }
}
