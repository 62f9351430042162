/*
 * A true subscription value yields no card and false yields the PremiumCard, so the offer shows
 * only in that case.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.cards.c.PremiumCard
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal object PremiumCardMapper : Function<Boolean, Optional<PremiumCard>> {
    override fun apply(it: Boolean): Optional<PremiumCard> {
        return if (it) Optional.empty() else Optional.of(PremiumCard)
    }
}
