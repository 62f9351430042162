package com.obnenor.lowpoly.di

import android.content.Context
import com.obnenor.lowpoly.data.GeneralPreferences
import kotlin.jvm.functions.Function2

/**
 * GeneralPreferences receives only the Context. A null lookup throws IllegalStateException rather
 * than building with null.
 */
internal object ContextOnlyFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, GeneralPreferences> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): GeneralPreferences = GeneralPreferences(
		scope.d().a(Context::class, null, scope, null) as Context?
			?: throw IllegalStateException("$scope is not registered - Koin is null")
	)
}
