/*
 * Builds an ArtNavigator, resolving each of its three constructor arguments from the Koin scope by
 * type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.router.ArtNavigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ArtNavigatorDefinition: Scope.(DefinitionParameters) -> ArtNavigator =
        { ArtNavigator(get(), get(), get()) }
