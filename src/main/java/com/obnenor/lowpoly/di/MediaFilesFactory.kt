/*
 * Koin factory that resolves an Android Context from the requesting scope and wraps it in a new
 * MediaFiles. A null lookup throws IllegalStateException whose message names the scope. Definition
 * parameters are not read.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.support.MediaFiles

object MediaFilesFactory : Function2<Scope, DefinitionParameters, MediaFiles> {

    override fun invoke(context: Scope, parameters: DefinitionParameters): MediaFiles {
        val findingContext = context
        // Null qualifier and parameters ask for the plain Context definition, found by class
        // alone.
        val foundValue = findingContext.get<Context>(Context::class, null, null)
            ?: run {
                val error = "${findingContext} is not registered - Koin is null"
                throw IllegalStateException(error.toString())
            }

        // This val shadows the context parameter; only the lookup above uses the parameter.
        val context = foundValue as Context
        return MediaFiles(context)
    }

}
