package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.library.save.ArtSaver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ArtSaverFactory: Function2<Scope, DefinitionParameters, ArtSaver>{
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ArtSaver {
        // The first argument is positional and the rest are named. HistoryRepository fills
        // historyRepository, and both repositories are factory bindings.
        return ArtSaver(
            scope.get<SvgLoader>(),
            artRepository = scope.get<ArtRepository>(),
            historyRepository = scope.get<HistoryRepository>()
        )
    }
}
