package com.obnenor.lowpoly.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * Used as a function over KoinApplication, so each invoke applies the two steps below to the given
 * declaration.
 */
internal class AppModuleSetup(
    private val application: Application,
) : (KoinApplication) -> Unit {

    override fun invoke(declaration: KoinApplication) {
        with(declaration) {
            // attaches the application context, then registers the modules
            androidContext(application)
            // Every DiModules factory is called on each invoke, so a second invoke builds fresh
            // module objects.
            modules(listOf(
                DiModules.appModule(),
                DiModules.scopeModule(),
                DiModules.coreModule(),
                DiModules.homeScreensModule(),
                DiModules.artPreviewModule(),
                DiModules.exportModule(),
                DiModules.tutorialModule(),
                DiModules.debugModule(),
                DiModules.cardsModule(),
                DiModules.unlockModule(),
                DiModules.premiumModule(),
                DiModules.analyticsModule(),
            ))
        }
    }
}
