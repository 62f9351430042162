/*
 * Koin definition that builds DebugPrefs from the container's Context; DebugModule binds it as a
 * single, so one DebugPrefs is shared per container.
 */
package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.debug.DebugPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DebugPrefsFactory : Function2<Scope, DefinitionParameters, DebugPrefs> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DebugPrefs {
        // Needs an android Context bound in the container.
        val context: Context = scope.get()
        return DebugPrefs(context)
    }
}
