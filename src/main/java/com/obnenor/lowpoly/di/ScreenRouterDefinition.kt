/*
 * Constructs a ScreenRouter with no arguments, so nothing is resolved from the Koin scope.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.router.ScreenRouter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ScreenRouterDefinition: Scope.(DefinitionParameters) -> ScreenRouter = { ScreenRouter() }
