/*
 * Puts the given artwork string into a Bundle under the Artwork key.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class ArtworkShareParams(private val artwork: String) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        bundle.putString("Artwork", artwork)
    }
}
