package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.cards.model.CardsInteractor
import com.obnenor.lowpoly.cards.e.CardsRepository
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.ArtRepository2
import org.koin.core.module.Module

/**
 * Registers data-layer bindings into the given module. Singles are shared across the container,
 * and factories build a new instance on every lookup.
 */
object CoreModule : Function1<Module, Unit> {
    override fun invoke(p1: Module) {
        p1.apply {
            single<BundledContentInitializer>(definition = CoreDefaultFactory)
            factory<ArtRepository>(definition = ContextServiceFactory)
            factory<ArtRepository2>(definition = WrapperFactory)
            factory<GeneralPreferences>(definition = ContextWrapperFactory)

            // One RxRealm is shared by every consumer in the container.
            single<RxRealm>(definition = ContextOnlyFactory)
            factory<CardsRepository>(definition = CardsRepositoryFactory)
            factory<CardsInteractor>(definition = CardsInteractorFactory)
        }
    }
}
