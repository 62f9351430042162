package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.cards.CardsSwiper
import com.obnenor.lowpoly.main.ui.SplashController

internal object CardsDefinition {
    /**
     * SplashController is the only dependency. A null lookup throws IllegalStateException naming
     * the scope.
     */
    val instance: (h.a.c.j.a_2, h.a.c.g.a_2) -> CardsSwiper = { scope: h.a.c.j.a_2, params: h.a.c.g.a_2 ->
        CardsSwiper(
            splashController = checkNotNull(scope.d().a(SplashController::class, null, scope, null)) {
                "$scope is not registered - Koin is null"
            },
        )
    }

}
