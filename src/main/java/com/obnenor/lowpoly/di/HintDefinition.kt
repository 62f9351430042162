/*
 * Builds a HintManager from two dependencies, each resolved from the Koin scope by inferred type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.game.hint.HintManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val HintDefinition: Scope.(DefinitionParameters) -> HintManager = { HintManager(get(), get()) }
