package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.repository.ArtRepository2
import kotlin.jvm.functions.Function2

/**
 * Looks up Context, RxRealm and Analytics in the order of the ArtRepository2 constructor. A null
 * from any lookup throws IllegalStateException instead of passing null on.
 */
internal object ContextServiceFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, ArtRepository2> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): ArtRepository2 = ArtRepository2(
		scope.d().a(Context::class, null, scope, null) as Context?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(RxRealm::class, null, scope, null) as RxRealm?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(Analytics::class, null, scope, null) as Analytics?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
