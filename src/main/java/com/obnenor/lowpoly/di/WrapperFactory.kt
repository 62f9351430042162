package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.repository.ArtRepository
import kotlin.jvm.functions.Function2

/**
 * Needs only RxRealm. A null lookup throws IllegalStateException, and params is never read.
 */
internal object WrapperFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, ArtRepository> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): ArtRepository = ArtRepository(
		scope.d().a(RxRealm::class, null, scope, null) as RxRealm?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
