package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.premium.PremiumPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration

object PremiumModule {

    /**
     * Module declaration that registers the premium view model
     */
    val instance: ModuleDeclaration = {
        this.registerFactories()
    }

    /**
     * Registers the premium view model in this module
     */
    private fun Module.registerFactories() {

        // Each get() is resolved by the inferred type of the matching PremiumPresenter constructor
        // parameter.
        viewModel { PremiumPresenter(get(), get(), get()) }
    }
}
