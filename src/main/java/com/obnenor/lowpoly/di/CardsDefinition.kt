/*
 * Builds a CardsSwiper from a Koin scope, resolving its SplashController and passing it by name.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.cards.CardsSwiper
import com.obnenor.lowpoly.main.ui.SplashController

internal object CardsDefinition {
    /**
     * If the lookup returns null, checkNotNull throws IllegalStateException with the scope's text
     * in its message.
     */
    val instance: (Scope, DefinitionParameters) -> CardsSwiper = { scope: Scope, params: DefinitionParameters ->
        CardsSwiper(
            splashController = checkNotNull(scope.get<SplashController>(SplashController::class, null, null)) {
                "$scope is not registered - Koin is null"
            },
        )
    }

}
