/*
 * Builds a SoundPlayer from two dependencies, each resolved from the Koin scope by inferred type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.audio.SoundPlayer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SoundPlayerDefinition: Scope.(DefinitionParameters) -> SoundPlayer = { SoundPlayer(get(), get()) }
