package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.vibro.LevelRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds LevelRepository from two dependencies, each resolved from the scope by type.
 */
val PurchaseDefinition: Scope.(DefinitionParameters) -> LevelRepository = { LevelRepository(get(), get()) }
