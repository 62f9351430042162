package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.myartwork.MyArtworkPresenter
import com.obnenor.lowpoly.router.ArtNavigator

internal object LevelDefinition {
    /**
     * ArtRepository2 is passed second and ArtRepository third, by position, so keep that order in
     * the constructor call below. Any null lookup throws IllegalStateException naming the scope.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> MyArtworkPresenter = { scope: h.a.c.j.a_2, params: h.a.c.g.a_2 ->
        val navigator: ArtNavigator = checkNotNull(scope.d().a(ArtNavigator::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val artRepository2: ArtRepository2 = checkNotNull(scope.d().a(ArtRepository2::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val artRepository: ArtRepository = checkNotNull(scope.d().a(ArtRepository::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val analytics: Analytics = checkNotNull(scope.d().a(Analytics::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        MyArtworkPresenter(navigator, artRepository2, artRepository, analytics)
    }
}
