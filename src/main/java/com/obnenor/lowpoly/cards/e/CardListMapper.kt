/*
 * Flattens the latest daily pic, promo list and premium offer into one fresh card list, leaving
 * out optional cards that are absent.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.cards.c.Card
import com.obnenor.lowpoly.cards.c.CrossPromoCard
import com.obnenor.lowpoly.cards.c.DailyPicCard
import com.obnenor.lowpoly.cards.c.PremiumCard
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function
import java.util.LinkedList

/**
 * Собираем список: картинка дня, премиум, затем кросс-промо.
 */
internal object CardListMapper : Function<Triple<Optional<DailyPicCard>, LinkedList<CrossPromoCard>, Optional<PremiumCard>>, LinkedList<Card>> {
    override fun apply(it: Triple<Optional<DailyPicCard>, LinkedList<CrossPromoCard>, Optional<PremiumCard>>): LinkedList<Card> {
        val dailyPic = it.first.value
        val promos = it.second
        val premium = it.third.value
        // Example: no daily pic, premium present and two promos gives [PremiumCard, promo1,
        // promo2]; promos keep their incoming order, and with both optionals absent only the
        // promos remain.
        return LinkedList<Card>().also { res ->
            dailyPic?.let { res.add(it) }
            premium?.let { res.add(it) }
            res.addAll(promos)
        }
    }
}
