/*
 * Registers core data and service definitions on a Koin module, each built by its own factory
 * object. A single is created once and reused for every lookup, while a factory builds a new
 * instance on each request.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.cards.e.CardsRepository
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import org.koin.core.module.Module
import com.obnenor.lowpoly.cards.e.CrossPromoAppRepository
import com.obnenor.lowpoly.share.RateReviewManager

object CoreModule : Function1<Module, Unit> {
    override fun invoke(p1: Module) {
        p1.apply {
            // Declared as single, so every consumer gets the same initializer instance.
            single<BundledContentInitializer>(definition = BundledContentInitializerFactory)
            factory<ArtRepository>(definition = ArtRepositoryFactory)
            factory<HistoryRepository>(definition = HistoryRepositoryFactory)
            factory<GeneralPreferences>(definition = GeneralPreferencesFactory)

            // One shared RxRealm. The repositories below are factories, so each injection gets a
            // fresh object.
            single<RxRealm>(definition = RxRealmFactory)
            factory<CardsRepository>(definition = CardsRepositoryFactory)
            factory<CrossPromoAppRepository>(definition = CrossPromoAppRepositoryFactory)
            factory<RateReviewManager>(definition = RateReviewManagerDefinition)
        }
    }
}
