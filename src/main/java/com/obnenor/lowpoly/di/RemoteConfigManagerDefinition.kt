/*
 * Gives Koin a factory that builds a RemoteConfigManager with no arguments, reading nothing from
 * the scope or the definition parameters.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager

internal object RemoteConfigManagerDefinition : Function2<Scope, DefinitionParameters, RemoteConfigManager> {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): RemoteConfigManager {
    return RemoteConfigManager()
  }
}
