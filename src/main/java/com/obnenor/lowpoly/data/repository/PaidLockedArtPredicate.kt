/*
 * Tests whether an optional Art is present, has Paid status and has a modifiedAt of zero or less.
 * An empty Optional gives false.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.PurchaseType
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal object PaidLockedArtPredicate : Function<Optional<Art>, Boolean> {
    override fun apply(it: Optional<Art>): Boolean {
        val art = it.value
        return art != null
                && art.status == PurchaseType.Paid
                && art.modifiedAt <= 0L
    }
}
