/*
 * Builds a PackageChecker, resolving its single dependency from the Koin scope by inferred type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.support.PackageChecker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PackageCheckerDefinition: Scope.(DefinitionParameters) -> PackageChecker = { PackageChecker(get()) }
