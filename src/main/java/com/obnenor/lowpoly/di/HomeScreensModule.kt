/*
 * Registers the four home-screen presenters as ViewModel definitions: library, category, my
 * artwork and settings.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.category.CategoryPresenter
import com.obnenor.lowpoly.category.LibraryPresenter
import com.obnenor.lowpoly.myartwork.MyArtworkPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration

object HomeScreensModule {

    /**
     * The lambda runs with a Module receiver, so registerDefinitions declares into whichever
     * module it is applied to.
     */
    val instance: ModuleDeclaration = { registerDefinitions() }

    private fun Module.registerDefinitions() {
        viewModel(definition = LibraryPresenterDefinition.instance)
        viewModel(definition = CategoryPresenterDefinition.instance)

        viewModel(definition = MyArtworkPresenterDefinition.instance)

        viewModel(definition = SettingsPresenterFactory.INSTANCE)
    }
}
