/*
 * Wraps each app in its own CrossPromoCard, one to one and in the same order; an empty list yields
 * an empty LinkedList.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.cards.c.AppBrand
import com.obnenor.lowpoly.cards.c.CrossPromoCard
import io.reactivex.functions.Function
import java.util.LinkedList

internal object CrossPromoCardMapper : Function<List<AppBrand>, LinkedList<CrossPromoCard>> {
    override fun apply(it: List<AppBrand>): LinkedList<CrossPromoCard> {
        return it
                .map { CrossPromoCard(app = it) }
                .toCollection(LinkedList<CrossPromoCard>())
    }
}
