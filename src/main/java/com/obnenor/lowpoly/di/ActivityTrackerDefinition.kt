/*
 * Koin definition that constructs an ActivityTracker without resolving anything from the scope.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.support.ActivityTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ActivityTrackerDefinition: Scope.(DefinitionParameters) -> ActivityTracker = { ActivityTracker() }
