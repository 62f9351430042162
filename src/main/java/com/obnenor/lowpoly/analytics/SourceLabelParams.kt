/*
 * Writes a PaywallSource label under the Source key of a Bundle through the putSourceLabel
 * extension.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class SourceLabelParams(private val source: PaywallSource) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        bundle.putString("Source", source.label)
    }
}

internal fun Bundle.putSourceLabel(source: PaywallSource) = SourceLabelParams(source).invoke(this)
