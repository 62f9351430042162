/*
 * Wraps a present Art in a DailyPicCard and passes absence through, so the card list can leave out
 * the daily pic.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.cards.c.DailyPicCard
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal object DailyPicCardMapper : Function<Optional<Art>, Optional<DailyPicCard>> {
    override fun apply(it: Optional<Art>): Optional<DailyPicCard> {
        return if (it.isEmpty) Optional.empty() else Optional.of(DailyPicCard(art = it.value!!))
    }
}
