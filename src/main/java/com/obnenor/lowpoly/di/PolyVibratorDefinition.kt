package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.vibro.PolyVibrator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds PolyVibrator from two dependencies, each resolved from the scope by type.
 */
val PolyVibratorDefinition: Scope.(DefinitionParameters) -> PolyVibrator = { PolyVibrator(get(), get()) }
