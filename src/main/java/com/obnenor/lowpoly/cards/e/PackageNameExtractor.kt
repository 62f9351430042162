/*
 * Reads the package name from a package broadcast's data URI, or an empty string when there is
 * none.
 */
package com.obnenor.lowpoly.cards.e

import android.content.Intent
import io.reactivex.functions.Function

internal object PackageNameExtractor : Function<Intent, String> {
    override fun apply(it: Intent): String {
        return it.data?.encodedSchemeSpecificPart ?: ""
    }
}
