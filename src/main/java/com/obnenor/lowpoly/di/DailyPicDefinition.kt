/*
 * Builds a DailyPicManager for Koin by resolving its six collaborators from the scope passed to
 * invoke and handing them to the constructor. The class serves as a Koin definition function over
 * a scope and definition parameters. The parameters are never read, so callers cannot pass values
 * that change the result.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier

internal class DailyPicDefinition : Function2<Scope, DefinitionParameters, DailyPicManager> {
	override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): DailyPicManager {
		// Each dependency is resolved from the scope's container; a missing one fails the definition
		val artRepository: Any = scope.get<ArtRepository>(ArtRepository::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val generalPreferences: Any = scope.get<GeneralPreferences>(GeneralPreferences::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val remoteConfigManager: Any = scope.get<RemoteConfigManager>(RemoteConfigManager::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val notifier: Any = scope.get<Notifier>(Notifier::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val premiumManager: Any = scope.get<PremiumManager>(PremiumManager::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		val notificationTimeCalculator: Any = scope.get<NotificationTimeCalculator>(NotificationTimeCalculator::class, null, null)
			?: throw IllegalStateException("$scope is not registered - Koin is null")
		// Arguments are positional, so their order must match DailyPicManager's constructor. Each
		// value was held as Any and is cast back here, which throws ClassCastException if the
		// scope returned another type.
		return DailyPicManager(
			artRepository as ArtRepository,
			generalPreferences as GeneralPreferences,
			remoteConfigManager as RemoteConfigManager,
			notifier as Notifier,
			premiumManager as PremiumManager,
			notificationTimeCalculator as NotificationTimeCalculator
		)
	}

	companion object {
		/**
		 * One definition object is shared, and invoke keeps no state between calls, so reusing it
		 * for every resolution gives the same behaviour as a new one.
		 */
		val instance = DailyPicDefinition()
	}
}
