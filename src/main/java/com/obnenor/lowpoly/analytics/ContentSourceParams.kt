/*
 * Writes a ContentSource's label under the Source key; the class is private, so callers use
 * putContentSource.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

private class ContentSourceParams(private val source: ContentSource) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        bundle.putString("Source", source.label)
    }
}

internal fun Bundle.putContentSource(source: ContentSource) = ContentSourceParams(source).invoke(this)
