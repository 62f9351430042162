/*
 * Reads the art_id argument, falling back to an empty string when arguments or key are missing.
 */
package com.obnenor.lowpoly.gameplay

internal class ArtIdProvider(private val owner: PolyPresenter) : () -> String {
    override fun invoke(): String = owner.arguments?.getString("art_id") ?: ""
}
