package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.share.DailyPicCache
import com.obnenor.lowpoly.data.GeneralPreferences

internal object ProfileViewModelDefinition : Function2<Scope, DefinitionParameters, DailyPicCache> {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): DailyPicCache {
    // DailyPicCache depends only on GeneralPreferences. A null one throws IllegalStateException.
    return DailyPicCache(
        p1.get<GeneralPreferences>(GeneralPreferences::class, null,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
