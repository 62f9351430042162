/*
 * Builds a new RxRealm on every call and uses neither the scope nor the parameters.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.data.rx.RxRealm

internal object RxRealmFactory : Function2<Scope, DefinitionParameters, RxRealm> {
	override fun invoke(scope: Scope, params: DefinitionParameters): RxRealm = RxRealm()
}
