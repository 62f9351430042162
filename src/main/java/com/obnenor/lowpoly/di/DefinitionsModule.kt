package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.FabricManager
import com.obnenor.lowpoly.analytics.FacebookManager
import com.obnenor.lowpoly.analytics.FlurryManager
import com.obnenor.lowpoly.analytics.session.SessionEventTracker
import h.a.c.b.c_2
import h.a.c.b.e_2
import h.a.c.b.f_2

/**
 * Analytics depends on the three managers registered before it, and SessionEventTracker depends on
 * Analytics.
 */
object DefinitionsModule : Function1<h.a.c.f.a_2, Unit> {

    override fun invoke(module: h.a.c.f.a_2) {
        val facebookDefinition = c_2<FacebookManager>(null, FacebookManager::class).apply {
            a(AppSessionFactory)
            a(e_2.Single)
        }
        // The managers and Analytics use f_2(false, false); SessionEventTracker uses f_2(override
        // = false).
        module.a(facebookDefinition, f_2(false, false))

        val fabricDefinition = c_2<FabricManager>(null, FabricManager::class).apply {
            a(AppInitializerFactory)
            a(e_2.Single)
        }
        module.a(fabricDefinition, f_2(false, false))

        val flurryDefinition = c_2<FlurryManager>(null, FlurryManager::class).apply {
            a(ApplicationProvider)
            a(e_2.Single)
        }
        module.a(flurryDefinition, f_2(false, false))

        val analyticsDefinition = c_2<Analytics>(null, Analytics::class).apply {
            a(RepositoryFactory)
            a(e_2.Single)
        }
        module.a(analyticsDefinition, f_2(false, false))

        // Unlike the definitions above, this one uses e_2.Factory.
        val sessionDefinition = c_2<SessionEventTracker>(null, SessionEventTracker::class).apply {
            a(AdsControllerFactory)
            a(e_2.Factory)
        }
        module.a(sessionDefinition, f_2(override = false))
    }

}
