/*
 * Koin definition function that builds a BundledContentInitializer from the scope's Context and
 * ArtRepository.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.repository.ArtRepository

/**
 * Resolves Context, then ArtRepository. Either lookup returning null throws
 * IllegalStateException, and params is unused.
 */
internal object BundledContentInitializerFactory : Function2<Scope, DefinitionParameters, BundledContentInitializer> {
	/**
	 * The message names the scope, not the missing type, so both failures read the same; the cast
	 * to a nullable type lets the elvis operator catch a null result.
	 */
	override fun invoke(scope: Scope, params: DefinitionParameters): BundledContentInitializer = BundledContentInitializer(
		scope.get<Context>(Context::class, null, null) as Context?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.get<ArtRepository>(ArtRepository::class, null, null) as ArtRepository?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
