/*
 * Adds a Koin definition that builds a new PromoCardsPresenter on each request, then flags that
 * definition as a view model.
 */
package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import com.obnenor.lowpoly.cards.PromoCardsPresenter
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options

/**
 * Registers PromoCardsPresenter with PromoCardsPresenterFactory as its builder, Kind.Factory, and
 * override set to false.
 */
object CardsModuleFactory : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        // The two null arguments leave the definition without a name or qualifier, so it is looked
        // up by its class alone.
        val beanDefinition = BeanDefinition<PromoCardsPresenter>(null, null, PromoCardsPresenter::class).apply {
            definition = PromoCardsPresenterFactory.instance
            kind = Kind.Factory
        }

        // With override false, Koin rejects a duplicate definition for this type instead of
        // replacing it.
        module.declareDefinition(beanDefinition, Options(override = false))
        beanDefinition.setIsViewModel()
    }
}
