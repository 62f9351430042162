package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.repository.ArtRepository

/**
 * Looks up Context, RxRealm and Analytics in the order of the ArtRepository constructor. A null
 * from any lookup throws IllegalStateException instead of passing null on.
 */
internal object ArtRepositoryFactory : Function2<Scope, DefinitionParameters, ArtRepository> {
	override fun invoke(scope: Scope, params: DefinitionParameters): ArtRepository = ArtRepository(
		scope.get<Context>(Context::class, null, null) as Context?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<RxRealm>(RxRealm::class, null, null) as RxRealm?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<Analytics>(Analytics::class, null, null) as Analytics?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
