/*
 * Builds GdprConsent for Koin from the Context resolved in the scope, ignoring the definition
 * parameters.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import android.content.Context
import app.gdpr.GdprConsent

internal object GdprConsentDefinition : Function2<Scope, DefinitionParameters, GdprConsent> {
    /**
     * The error message names the scope, not Context, so it does not say which type was missing.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): GdprConsent {
        // GdprConsent needs only a Context. A null one throws IllegalStateException.
        return GdprConsent(
            p1.get<Context>(Context::class, null, null) as Context?
                ?: error("${p1} is not registered - Koin is null")
        )
    }
}
