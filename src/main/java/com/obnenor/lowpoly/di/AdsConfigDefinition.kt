package com.obnenor.lowpoly.di

import app.gdpr.GdprConsent
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.data.GeneralPreferences

internal object AdsConfigDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, SessionCounter> {
  override fun invoke(
    p1: h.a.c.j.a_2,
    p2: h.a.c.g.a_2
  ): SessionCounter {
    // SessionCounter needs GeneralPreferences, then GdprConsent. A null for either throws
    // IllegalStateException before any construction.
    return SessionCounter(
        p1.d().a(GeneralPreferences::class, null, p1,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(GdprConsent::class, null, p1,
          null) as GdprConsent?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
