/*
 * Koin definition for MyArtworkPresenter. One lambda looks up ArtNavigator, ArtRepository,
 * HistoryRepository and Analytics from the scope in that order. It stops at the first null with
 * IllegalStateException and passes the four results to the constructor by position. The params
 * argument is accepted but never read, so values supplied at injection time have no effect.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.myartwork.MyArtworkPresenter
import com.obnenor.lowpoly.router.ArtNavigator

/**
 * The object holds no state besides instance, so the same lambda serves every lookup.
 */
internal object MyArtworkPresenterDefinition {
    /**
     * ArtRepository is passed second and HistoryRepository third, by position, so keep that order in
     * the constructor call below. Any null lookup throws IllegalStateException naming the scope.
     */
    val instance: (Scope, DefinitionParameters) -> MyArtworkPresenter = { scope: Scope, params: DefinitionParameters ->
        val navigator: ArtNavigator = checkNotNull(scope.get<ArtNavigator>(ArtNavigator::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val artRepository: ArtRepository = checkNotNull(scope.get<ArtRepository>(ArtRepository::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val historyRepository: HistoryRepository = checkNotNull(scope.get<HistoryRepository>(HistoryRepository::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        val analytics: Analytics = checkNotNull(scope.get<Analytics>(Analytics::class, null, null)) {
            "$scope is not registered - Koin is null"
        }
        MyArtworkPresenter(navigator, artRepository, historyRepository, analytics)
    }
}
