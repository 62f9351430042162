/*
 * Builds GeneralPreferences from the Context found in the given Koin scope and ignores params.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import com.obnenor.lowpoly.data.GeneralPreferences

internal object GeneralPreferencesFactory : Function2<Scope, DefinitionParameters, GeneralPreferences> {
	/**
	 * A null Context throws IllegalStateException naming the scope instead of reaching the
	 * constructor.
	 */
	override fun invoke(scope: Scope, params: DefinitionParameters): GeneralPreferences = GeneralPreferences(
		scope.get<Context>(Context::class, null, null) as Context?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
