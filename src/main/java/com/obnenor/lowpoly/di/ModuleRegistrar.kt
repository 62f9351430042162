package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.category.CategoryPresenter
import com.obnenor.lowpoly.category.LibraryPresenter
import com.obnenor.lowpoly.myartwork.MyArtworkPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration

object ModuleRegistrar {

    /**
     * The lambda has a Module receiver, so registerDefinitions adds its definitions to whichever
     * module is built from it.
     */
    val instance: ModuleDeclaration = { registerDefinitions() }

    private fun Module.registerDefinitions() {
        viewModel(definition = ControllerDefinition.instance)
        viewModel(definition = ProgressDefinition.instance)

        viewModel(definition = LevelDefinition.instance)

        // Reuses the prebuilt SettingsPresenter definition instead of an inline lambda.
        viewModel(definition = PlayScreenFactory.INSTANCE)
    }
}
