/*
 * Builds a MusicPlayer, resolving each of its three constructor arguments from the Koin scope by
 * type.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.audio.MusicPlayer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MusicPlayerDefinition: Scope.(DefinitionParameters) -> MusicPlayer = { MusicPlayer(get(), get(), get()) }
