/*
 * Declares the debug bindings. DebugSettings and DebugPrefs are singles, shared by every lookup.
 * ShakeController and ArtSaver are factories, built anew on each lookup. DebugPresenter is a
 * ViewModel.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.debug.DebugPrefs
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.debug.DebugPresenter
import com.obnenor.lowpoly.debug.ShakeController
import com.obnenor.lowpoly.library.save.ArtSaver
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object DebugModule : Function1<Module, Unit> {
    override fun invoke(p1: Module) {
        p1.apply {
            // In test mode DebugSettingsFactory reads DebugPrefs, which is the single declared in
            // this same module.
            single<DebugSettings>(definition = DebugSettingsFactory)
            factory<ShakeController>(definition = ShakeControllerFactory)

            single<DebugPrefs>(definition = DebugPrefsFactory)

            viewModel<DebugPresenter>(definition = DebugPresenterFactory)

            factory<ArtSaver>(definition = ArtSaverFactory)
        }
    }
}
