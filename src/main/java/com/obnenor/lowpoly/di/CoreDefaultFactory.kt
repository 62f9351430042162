package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.data.rx.RxRealm
import kotlin.jvm.functions.Function2

/**
 * Builds a new RxRealm with no lookups. Neither scope nor params is read.
 */
internal object CoreDefaultFactory : Function2<h.a.c.j.a_2, h.a.c.g.a_2, RxRealm> {
	override fun invoke(scope: h.a.c.j.a_2, params: h.a.c.g.a_2): RxRealm = RxRealm()
}
