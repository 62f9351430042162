/*
 * Writes an artwork id under the Artwork key of a Bundle; putArtId applies it to the receiver.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

internal class ArtworkOpenParams(private val artwork: String) : ((Bundle) -> Unit) {

    override fun invoke(bundle: Bundle) {
        bundle.putString("Artwork", artwork)
    }
}

internal fun Bundle.putArtId(artId: String) = ArtworkOpenParams(artId).invoke(this)
