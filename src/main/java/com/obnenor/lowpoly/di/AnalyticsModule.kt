/*
 * Registers the three analytics managers and Analytics as singles and SessionEventTracker as a
 * factory on the given module. Each entry follows the same steps: build a BeanDefinition typed by
 * its class, set its builder and kind, then declare it on the module.
 */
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
object AnalyticsModule : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        val facebookDefinition = BeanDefinition<FacebookManager>(null, null, FacebookManager::class).apply {
            // Facebook and Fabric supply the instance property of their factory objects, while
            // Flurry and Analytics pass the object itself, which is already a two-argument
            // function.
            definition = FacebookManagerFactory.instance
            kind = Kind.Single
        }
        // The managers and Analytics use Options(false, false); SessionEventTracker uses
        // Options(override = false).
        module.declareDefinition(facebookDefinition, Options(false, false))

        val fabricDefinition = BeanDefinition<FabricManager>(null, null, FabricManager::class).apply {
            definition = FabricManagerFactory.instance
            kind = Kind.Single
        }
        module.declareDefinition(fabricDefinition, Options(false, false))

        val flurryDefinition = BeanDefinition<FlurryManager>(null, null, FlurryManager::class).apply {
            definition = FlurryManagerFactory
            kind = Kind.Single
        }
        module.declareDefinition(flurryDefinition, Options(false, false))

        val analyticsDefinition = BeanDefinition<Analytics>(null, null, Analytics::class).apply {
            // AnalyticsFactory throws IllegalStateException when any of the three managers above
            // cannot be resolved at build time.
            definition = AnalyticsFactory
            kind = Kind.Single
        }
        module.declareDefinition(analyticsDefinition, Options(false, false))

        // Unlike the definitions above, this one uses Kind.Factory.
        val sessionDefinition = BeanDefinition<SessionEventTracker>(null, null, SessionEventTracker::class).apply {
            definition = SessionEventTrackerFactory
            // Kind.Factory gives a new SessionEventTracker on each lookup, while the singles above
            // keep one instance per container.
            kind = Kind.Factory
        }
        module.declareDefinition(sessionDefinition, Options(override = false))
    }

}
