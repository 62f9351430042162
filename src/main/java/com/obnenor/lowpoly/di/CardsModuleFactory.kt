package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.cards.PromoCardsPresenter
import h.a.c.b.c_2
import h.a.c.b.e_2
import h.a.c.b.f_2

/**
 * Registers PromoCardsPresenter with CardsControllerFactory as its builder, e_2.Factory, and
 * override set to false.
 */
object CardsModuleFactory : Function1<h.a.c.f.a_2, Unit> {

    override fun invoke(module: h.a.c.f.a_2) {
        val beanDefinition = c_2<PromoCardsPresenter>(null, PromoCardsPresenter::class).apply {
            a(CardsControllerFactory)
            a(e_2.Factory)
        }

        module.a(beanDefinition, f_2(override = false))
        h.a.b.a.a.a_2.a(beanDefinition)
    }
}
