package com.obnenor.lowpoly.di

import android.content.Context
import app.gdpr.GdprConsent

internal object ContextWrapperDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, GdprConsent> {
    override fun invoke(p1: h.a.c.j.a_2, p2: h.a.c.g.a_2): GdprConsent {
        // GdprConsent needs only a Context. A null one throws IllegalStateException.
        return GdprConsent(
            p1.d().a(Context::class, null, p1, null) as Context?
                ?: error("${p1} is not registered - Koin is null")
        )
    }
}
