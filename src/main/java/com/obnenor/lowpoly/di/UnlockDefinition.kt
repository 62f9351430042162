package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.art.ArtRepository
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.support.ActivityTracker
import com.obnenor.lowpoly.support.PackageChecker
import com.obnenor.lowpoly.unlock.UnlockManager

/**
 * Builds an UnlockManager from nine values. These include PremiumManager, the type
 * AdsManagerDefinition builds, and RemoteConfigManager, the type StorageDefinition builds.
 */
internal object UnlockDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, UnlockManager> {
  override fun invoke(
    p1: h.a.c.j.a_2,
    p2: h.a.c.g.a_2
  ): UnlockManager {
    // Arguments are positional and evaluated left to right, so adding or reordering one must
    // follow the UnlockManager constructor. Every null throws the same IllegalStateException text,
    // which names p1 rather than the missing class. The stack trace line shows which argument
    // failed.
    return UnlockManager(
        p1.d().a(RemoteConfigManager::class, null, p1,
          null) as RemoteConfigManager?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(PremiumManager::class, null, p1,
          null) as PremiumManager?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(PackageChecker::class, null, p1,
          null) as PackageChecker?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(Notifier::class, null, p1,
          null) as Notifier?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(GeneralPreferences::class, null, p1,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(ArtRepository::class, null, p1,
          null) as ArtRepository?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(DebugSettings::class, null, p1,
          null) as DebugSettings?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(NotificationTimeCalculator::class, null, p1,
          null) as NotificationTimeCalculator?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(ActivityTracker::class, null, p1,
          null) as ActivityTracker?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
