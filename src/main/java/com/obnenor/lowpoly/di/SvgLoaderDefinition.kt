/*
 * Builds an SvgLoader, resolving its single dependency from the Koin scope by inferred type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.artpreview.SvgLoader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SvgLoaderDefinition: Scope.(DefinitionParameters) -> SvgLoader = { SvgLoader(get()) }
