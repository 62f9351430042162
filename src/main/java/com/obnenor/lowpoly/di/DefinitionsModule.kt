package com.obnenor.lowpoly.di

import org.koin.core.module.Module
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.FabricManager
import com.obnenor.lowpoly.analytics.FacebookManager
import com.obnenor.lowpoly.analytics.FlurryManager
import com.obnenor.lowpoly.analytics.session.SessionEventTracker
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options

/**
 * Analytics depends on the three managers registered before it, and SessionEventTracker depends on
 * Analytics.
 */
object DefinitionsModule : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        val facebookDefinition = BeanDefinition<FacebookManager>(null, null, FacebookManager::class).apply {
            definition = AppSessionFactory.instance
            kind = Kind.Single
        }
        // The managers and Analytics use f_2(false, false); SessionEventTracker uses f_2(override
        // = false).
        module.declareDefinition(facebookDefinition, Options(false, false))

        val fabricDefinition = BeanDefinition<FabricManager>(null, null, FabricManager::class).apply {
            definition = AppInitializerFactory.instance
            kind = Kind.Single
        }
        module.declareDefinition(fabricDefinition, Options(false, false))

        val flurryDefinition = BeanDefinition<FlurryManager>(null, null, FlurryManager::class).apply {
            definition = ApplicationProvider
            kind = Kind.Single
        }
        module.declareDefinition(flurryDefinition, Options(false, false))

        val analyticsDefinition = BeanDefinition<Analytics>(null, null, Analytics::class).apply {
            definition = RepositoryFactory
            kind = Kind.Single
        }
        module.declareDefinition(analyticsDefinition, Options(false, false))

        // Unlike the definitions above, this one uses e_2.Factory.
        val sessionDefinition = BeanDefinition<SessionEventTracker>(null, null, SessionEventTracker::class).apply {
            definition = AdsControllerFactory
            kind = Kind.Factory
        }
        module.declareDefinition(sessionDefinition, Options(override = false))
    }

}
