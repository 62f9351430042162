/*
 * Builds a HistoryRepository around the RxRealm found in the given Koin scope.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.repository.HistoryRepository

internal object HistoryRepositoryFactory : Function2<Scope, DefinitionParameters, HistoryRepository> {
	/**
	 * Ignores params, and a null lookup throws. Whether repositories share one RxRealm depends on
	 * how RxRealm is registered, not on this factory.
	 */
	override fun invoke(scope: Scope, params: DefinitionParameters): HistoryRepository = HistoryRepository(
		scope.get<RxRealm>(RxRealm::class, null, null) as RxRealm?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
