package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.repository.ArtRepository2
import kotlin.jvm.functions.Function2

/**
 * Resolves Context, then ArtRepository2. Either lookup returning null throws
 * IllegalStateException, and params is unused.
 */
internal object ContextWrapperFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, BundledContentInitializer> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): BundledContentInitializer = BundledContentInitializer(
		scope.d().a(Context::class, null, scope, null) as Context?
			?: throw IllegalStateException("$scope is not registered - Koin is null"),
		scope.d().a(ArtRepository2::class, null, scope, null) as ArtRepository2?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
