package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.analytics.FacebookManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Objet for constructing FacebookManager instance
 */
object FacebookManagerFactory {

    /**
     * Facebook manager holder factory
     */
    val instance = { scope: Scope, _: DefinitionParameters ->
        FacebookManager(scope.get(), scope.get())
    }
}
