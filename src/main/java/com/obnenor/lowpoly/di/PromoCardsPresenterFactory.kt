package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.cards.PromoCardsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Object for constructing the promo cards presenter
 */
object PromoCardsPresenterFactory {

    /**
     * Definition parameters are ignored, and both dependencies come from the requesting scope.
     */
    val instance = { scope: Scope, _: DefinitionParameters ->
        PromoCardsPresenter(scope.get(), scope.get())
    }
}
