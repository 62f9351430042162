package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.analytics.FabricManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Object for Fabric manager instance construction
 */
object FabricManagerFactory {

    /**
     * Constructs Fabric Manager holder
     */
    val instance = { scope: Scope, _: DefinitionParameters ->
        FabricManager(scope.get())
    }
}
