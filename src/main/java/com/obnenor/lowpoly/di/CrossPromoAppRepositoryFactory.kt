/*
 * Builds a CrossPromoAppRepository from the Application, RemoteConfigManager and PackageChecker
 * found in the given Koin scope, looking them up in constructor order.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.app.Application
import com.obnenor.lowpoly.cards.e.CrossPromoAppRepository
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.support.PackageChecker

internal object CrossPromoAppRepositoryFactory : Function2<Scope, DefinitionParameters, CrossPromoAppRepository> {
	/**
	 * Arguments are evaluated left to right, so a null Application throws IllegalStateException
	 * before RemoteConfigManager or PackageChecker is looked up, and params is never read.
	 */
	override fun invoke(scope: Scope, params: DefinitionParameters): CrossPromoAppRepository = CrossPromoAppRepository(
		scope.get<Application>(Application::class, null, null) as Application?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<RemoteConfigManager>(RemoteConfigManager::class, null, null) as RemoteConfigManager?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<PackageChecker>(PackageChecker::class, null, null) as PackageChecker?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
