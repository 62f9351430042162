package com.obnenor.lowpoly.di

import android.app.Application
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.debug.settings.DebugSettings
import app.gdpr.GdprConsent

/**
 * Builds a PremiumManager from six values, each got by class through p1.d().a. The arguments are
 * positional, so their order must follow the PremiumManager constructor.
 */
internal object AdsManagerDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, PremiumManager> {
  override fun invoke(
    p1: h.a.c.j.a_2,
    p2: h.a.c.g.a_2
  ): PremiumManager {
    // Arguments are evaluated left to right. The first null throws IllegalStateException, and the
    // values after it are never requested. The message is the same for all six.
    return PremiumManager(
        p1.d().a(Application::class, null, p1,
          null) as Application?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(DebugSettings::class, null, p1,
          null) as DebugSettings?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(SessionCounter::class, null, p1,
          null) as SessionCounter?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(RemoteConfigManager::class, null, p1,
          null) as RemoteConfigManager?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(GdprConsent::class, null, p1,
          null) as GdprConsent?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(Analytics::class, null, p1,
          null) as Analytics?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
