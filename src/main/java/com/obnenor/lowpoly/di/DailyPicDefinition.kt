package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.repository.ArtRepository2
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier

/**
 * Builds a DailyPicManager from six lookups on the scope. parametersHolder is never read.
 */
internal class DailyPicDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, DailyPicManager> {
	override fun invoke(scope: h.a.c.j.a_2, parametersHolder: h.a.c.g.a_2): DailyPicManager {
		// Each dependency is resolved from the scope's container; a missing one fails the definition
		val artRepository: Any = scope.d().a(ArtRepository2::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val generalPreferences: Any = scope.d().a(GeneralPreferences::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val remoteConfigManager: Any = scope.d().a(RemoteConfigManager::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val notifier: Any = scope.d().a(Notifier::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val premiumManager: Any = scope.d().a(PremiumManager::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val notificationTimeCalculator: Any = scope.d().a(NotificationTimeCalculator::class, null, scope, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		// Each casted value has already passed a null check above. A value of another type would
		// throw ClassCastException here.
		return DailyPicManager(
			artRepository as ArtRepository2,
			generalPreferences as GeneralPreferences,
			remoteConfigManager as RemoteConfigManager,
			notifier as Notifier,
			premiumManager as PremiumManager,
			notificationTimeCalculator as NotificationTimeCalculator
		)
	}

	companion object {
		/**
		 * The class holds no state, so this one instance serves every call.
		 */
		val instance = DailyPicDefinition()
	}
}
