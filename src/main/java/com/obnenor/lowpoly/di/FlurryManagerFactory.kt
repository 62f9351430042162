/*
 * Builds a FlurryManager around the Application found in the Koin scope; the parameters are not
 * used.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.app.Application
import com.obnenor.lowpoly.analytics.FlurryManager

object FlurryManagerFactory : Function2<Scope, DefinitionParameters, FlurryManager> {

    override fun invoke(context: Scope, parameters: DefinitionParameters): FlurryManager {
        val findingContext = context
        // A null lookup leads to an IllegalStateException whose message shows the scope. Calling
        // toString on that message string returns it unchanged.
        val foundValue = findingContext.get<Application>(Application::class, null, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        val application = foundValue as Application
        return FlurryManager(application)
    }

}
