package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.category.LibraryPresenter
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.router.ArtNavigator

internal object ControllerDefinition {
    /**
     * A null result for either lookup throws IllegalStateException naming the scope, so
     * LibraryPresenter is never given a missing dependency.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> LibraryPresenter = { scope: h.a.c.j.a_2, _: h.a.c.g.a_2 ->
        val artRepository2: ArtRepository2 = checkNotNull(scope.d().a(ArtRepository2::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        val artNavigator: ArtNavigator = checkNotNull(scope.d().a(ArtNavigator::class, null, scope, null)) {
            "$scope is not registered - Koin is null"
        }
        LibraryPresenter(artRepository2, artNavigator)
    }
}
