/*
 * Resolves Facebook, Fabric and Flurry managers from a Koin scope one after another and passes
 * them to the Analytics constructor; the definition parameters are never read.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.FabricManager
import com.obnenor.lowpoly.analytics.FacebookManager
import com.obnenor.lowpoly.analytics.FlurryManager

/**
 * Builds Analytics from the three managers that AnalyticsModule registers with Kind.Single.
 */
object AnalyticsFactory : Function2<Scope, DefinitionParameters, Analytics> {

    override fun invoke(context: Scope, parameters: DefinitionParameters): Analytics {
        val findingContext = context
        // Any of the three missing throws IllegalStateException before Analytics is constructed.
        val foundValue = findingContext.get<FacebookManager>(FacebookManager::class, null, null)
            ?: run {
                // The message embeds the scope rather than the missing type, so the three failure
                // messages read alike.
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        // The cast is the only type check on the looked-up value; a value of another type fails
        // here with ClassCastException.
        val facebook = foundValue as FacebookManager

        val findingContext2 = context
        val foundValue2 = findingContext2.get<FabricManager>(FabricManager::class, null, null)
            ?: run {
                val error = "${findingContext2} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val fabric = foundValue2 as FabricManager

        // Flurry is looked up last, so it is requested only after both Facebook and Fabric have
        // resolved.
        val findingContext3 = context
        val foundValue3 = findingContext3.get<FlurryManager>(FlurryManager::class, null, null)
            ?: run {
                val error = "${findingContext3} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val flurry = foundValue3 as FlurryManager
        // Argument order is Facebook, Fabric, Flurry, matching the lookup order above.
        return Analytics(facebook, fabric, flurry)
    }

}
