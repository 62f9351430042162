/*
 * Koin definition function that builds an ArtPreviewRepository from an SvgLoader, an ArtRepository
 * and a HistoryRepository resolved from the scope; ArtPreviewModule binds it as a factory, so it
 * runs on every lookup.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.repository.ArtRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ArtPreviewRepositoryFactory : Function2<Scope, DefinitionParameters, ArtPreviewRepository> {
    /**
     * parametersHolder is never read.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ArtPreviewRepository {
        // Positional arguments are SvgLoader, ArtRepository, then HistoryRepository, the same three
        // that ArtSaver receives.
        return ArtPreviewRepository(
            scope.get<SvgLoader>(),
            scope.get<ArtRepository>(),
            scope.get<HistoryRepository>()
        )
    }
}
