/*
 * Gives Koin a factory that assembles a PremiumManager from dependencies already registered in the
 * scope it is handed. The dependencies are resolved one by one, in constructor order, as the
 * arguments are evaluated. All seven must therefore be resolvable before invoke runs, and
 * construction stops at the first one that fails.
 */
package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.router.ArtNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.app.Application
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.debug.settings.DebugSettings
import app.gdpr.GdprConsent

/**
 * Builds a PremiumManager from seven values, each got by class through p1.get. The arguments are
 * positional, so their order must follow the PremiumManager constructor.
 */
internal object PremiumManagerDefinition : Function2<Scope, DefinitionParameters, PremiumManager> {
  /**
   * Koin calls this with the resolving scope. Because the constructor runs on every call, each
   * invocation returns a fresh PremiumManager.
   */
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): PremiumManager {
    // For the first six arguments, a null lookup becomes an IllegalStateException whose message
    // embeds the scope's string form. The ArtNavigator argument uses the reified get without that
    // null check, so any failure there surfaces however Koin reports it.
    return PremiumManager(
        p1.get<Application>(Application::class, null,
          null) as Application?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<DebugSettings>(DebugSettings::class, null,
          null) as DebugSettings?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<SessionCounter>(SessionCounter::class, null,
          null) as SessionCounter?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<RemoteConfigManager>(RemoteConfigManager::class, null,
          null) as RemoteConfigManager?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<GdprConsent>(GdprConsent::class, null,
          null) as GdprConsent?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<Analytics>(Analytics::class, null,
          null) as Analytics?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<ArtNavigator>()
    )
  }
}
