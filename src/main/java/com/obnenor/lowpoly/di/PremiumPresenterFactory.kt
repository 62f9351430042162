package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.premium.PremiumPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the same PremiumPresenter as the inline definition in PremiumModule, so a constructor
 * change must be made in both.
 */
object PremiumPresenterFactory {

    /**
     * Factory declaration
     */
    val instance = { scope: Scope, _: DefinitionParameters ->
        PremiumPresenter(scope.get(), scope.get(), scope.get())
    }
}
