/*
 * Koin definition that builds a SessionCounter from two scope lookups, GeneralPreferences and
 * GdprConsent, passed by position.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.data.GeneralPreferences

/**
 * The object implements Function2 directly, so it can serve as the definition function itself.
 */
internal object SessionCounterDefinition : Function2<Scope, DefinitionParameters, SessionCounter> {
  /**
   * p1 is the requesting scope, and both lookups go through it with null qualifier and parameters;
   * p2 is not read.
   */
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): SessionCounter {
    // SessionCounter needs GeneralPreferences, then GdprConsent. A null for either throws
    // IllegalStateException before any construction.
    return SessionCounter(
        p1.get<GeneralPreferences>(GeneralPreferences::class, null,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<GdprConsent>(GdprConsent::class, null,
          null) as GdprConsent?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
