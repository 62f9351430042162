package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.support.ActivityTracker
import com.obnenor.lowpoly.support.PackageChecker
import com.obnenor.lowpoly.unlock.UnlockManager

/**
 * Builds an UnlockManager from nine values. These include PremiumManager, the type
 * PremiumManagerDefinition builds, and RemoteConfigManager, the type RemoteConfigManagerDefinition builds.
 */
internal object UnlockManagerDefinition : Function2<Scope, DefinitionParameters, UnlockManager> {
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): UnlockManager {
    // Arguments are positional and evaluated left to right, so adding or reordering one must
    // follow the UnlockManager constructor. Every null throws the same IllegalStateException text,
    // which names p1 rather than the missing class. The stack trace line shows which argument
    // failed.
    return UnlockManager(
        p1.get<RemoteConfigManager>(RemoteConfigManager::class, null,
          null) as RemoteConfigManager?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<PremiumManager>(PremiumManager::class, null,
          null) as PremiumManager?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<PackageChecker>(PackageChecker::class, null,
          null) as PackageChecker?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<Notifier>(Notifier::class, null,
          null) as Notifier?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<GeneralPreferences>(GeneralPreferences::class, null,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<ArtRepository>(ArtRepository::class, null,
          null) as ArtRepository?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<DebugSettings>(DebugSettings::class, null,
          null) as DebugSettings?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<NotificationTimeCalculator>(NotificationTimeCalculator::class, null,
          null) as NotificationTimeCalculator?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<ActivityTracker>(ActivityTracker::class, null,
          null) as ActivityTracker?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
