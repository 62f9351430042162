/*
 * Koin definition that builds a RateReviewManager from the GeneralPreferences found in the scope.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.share.RateReviewManager
import com.obnenor.lowpoly.data.GeneralPreferences

/**
 * A stateless object implementing Function2, so one instance serves every call; p2 is never read.
 */
internal object RateReviewManagerDefinition : Function2<Scope, DefinitionParameters, RateReviewManager> {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): RateReviewManager {
    // RateReviewManager depends only on GeneralPreferences. A null one throws IllegalStateException.
    return RateReviewManager(
        p1.get<GeneralPreferences>(GeneralPreferences::class, null,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
