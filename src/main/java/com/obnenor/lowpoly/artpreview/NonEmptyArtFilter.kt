/*
 * Keeps only non-empty art values, so ValueUnwrapper can unwrap them without throwing.
 */
package com.obnenor.lowpoly.artpreview

import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Predicate

internal object NonEmptyArtFilter : Predicate<Optional<Art>> {

    override fun test(art: Optional<Art>) = !art.isEmpty
}
