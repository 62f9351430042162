/*
 * Builds a LibraryPresenter from the scope's ArtRepository and ArtNavigator, passed positionally
 * in that order. HomeScreensModule registers it as a ViewModel.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.category.LibraryPresenter
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.router.ArtNavigator

internal object LibraryPresenterDefinition {
    /**
     * A null lookup makes checkNotNull throw IllegalStateException before the presenter is built.
     * The definition parameters are ignored.
     */
    val instance: (Scope, DefinitionParameters) -> LibraryPresenter = { scope: Scope, _: DefinitionParameters ->
        val artRepository: ArtRepository = checkNotNull(scope.get<ArtRepository>(ArtRepository::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val artNavigator: ArtNavigator = checkNotNull(scope.get<ArtNavigator>(ArtNavigator::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        LibraryPresenter(artRepository, artNavigator)
    }
}
