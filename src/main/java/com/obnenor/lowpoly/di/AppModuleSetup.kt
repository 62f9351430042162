package com.obnenor.lowpoly.di

import android.app.Application
import h.a.a.a.b.a
import h.a.c.c_2

/**
 * Used as a function over c_2, so each invoke applies the two steps below to the given
 * declaration.
 */
internal class AppModuleSetup(
    private val application: Application,
) : (c_2) -> Unit {

    override fun invoke(declaration: c_2) {
        with(declaration) {
            // attaches the application context, then registers the modules
            a(application)
            // Every DiModules factory is called on each invoke, so a second invoke builds fresh
            // module objects.
            a(
                DiModules.prefsModule(),
                DiModules.cacheModule(),
                DiModules.adsModule(),
                DiModules.storageModule(),
                DiModules.networkModule(),
                DiModules.analyticsModule(),
                DiModules.unlockModule(),
                DiModules.billingModule(),
                DiModules.imageModule(),
                DiModules.dailyPicModule(),
                DiModules.notificationModule(),
                DiModules.dataModule(),
            )
        }
    }
}
