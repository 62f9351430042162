/*
 * Builds an IncompleteArtManager, resolving its four constructor arguments from the Koin scope;
 * visible only within this module.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.incomplete.IncompleteArtManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val IncompleteDefinition: Scope.(DefinitionParameters) -> IncompleteArtManager =
        { IncompleteArtManager(get(), get(), get(), get()) }
