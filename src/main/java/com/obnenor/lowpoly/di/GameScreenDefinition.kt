package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.gameplay.PolyPresenter
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.router.ArtNavigator

/**
 * Builds a PolyPresenter from nine dependencies, all looked up in the same scope.
 */
internal object GameScreenDefinition {
    /**
     * Named arguments tie each dependency to its parameter whatever the order listed here. They
     * are evaluated in source order, so a null lookup throws IllegalStateException before any
     * later lookup runs or the constructor is called. Note that groupsRepository receives
     * ArtRepository, while artRepository receives ArtRepository2.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> PolyPresenter = { scope: h.a.c.j.a_2, params: h.a.c.g.a_2 ->
        PolyPresenter(
            router = checkNotNull(scope.d().a(ArtNavigator::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            artRepository = checkNotNull(scope.d().a(ArtRepository2::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            groupsRepository = checkNotNull(scope.d().a(ArtRepository::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            artPreviewRepository = checkNotNull(scope.d().a(ArtPreviewRepository::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            hintManager = checkNotNull(scope.d().a(HintManager::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            interManager = checkNotNull(scope.d().a(InterManager::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            remoteConfig = checkNotNull(scope.d().a(RemoteConfigManager::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            analytics = checkNotNull(scope.d().a(Analytics::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
            soundPlayer = checkNotNull(scope.d().a(SoundPlayer::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
        )
    }
}
