/*
 * Feeds the outputs of the three card mappers to CardListMapper as a Triple and checks the merged
 * order: the daily pic card, then the premium card, then one cross-promo card per app in input
 * order. It covers a non-subscriber with a daily pic, and a subscriber without one.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.database.purchases.PurchaseType
import com.obnenor.lowpoly.cards.c.AppBrand
import com.obnenor.lowpoly.cards.c.Card
import com.obnenor.lowpoly.cards.c.CrossPromoCard
import com.obnenor.lowpoly.cards.c.DailyPicCard
import com.obnenor.lowpoly.cards.c.PremiumCard
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.LinkedList

class CardListTest {

    private val art = Art("a1", PurchaseType.Paid, 1L, 0L, "artworks/a1.svg", false)

    /**
     * Each mapper turns one input into its part of the list, and CardListMapper merges the Triple
     * into the final cards.
     */
    private fun cards(dailyPic: Optional<Art>, subscribed: Boolean, apps: List<AppBrand>): List<Card> =
        CardListMapper.apply(
            Triple(
                DailyPicCardMapper.apply(dailyPic),
                CrossPromoCardMapper.apply(apps),
                PremiumCardMapper.apply(subscribed)
            )
        )

    @Test
    fun dailyPicThenPremiumThenCrossPromoForANonPremiumUser() {
        // A LinkedList of apps still maps in its own order, one cross-promo card per app.
        assertEquals(
            listOf(DailyPicCard(art), PremiumCard, CrossPromoCard(AppBrand.Unicorn), CrossPromoCard(AppBrand.Wallpapers)),
            cards(Optional.of(art), false, LinkedList(listOf(AppBrand.Unicorn, AppBrand.Wallpapers)))
        )
    }

    @Test
    fun subscriberWithoutDailyPicGetsOnlyCrossPromoCards() {
        assertEquals(
            listOf(CrossPromoCard(AppBrand.Batiq)),
            cards(Optional.empty(), true, listOf(AppBrand.Batiq))
        )
        // With no daily pic, a subscriber and no apps, nothing is left to show, so the list is
        // empty.
        assertEquals(emptyList<Card>(), cards(Optional.empty(), true, emptyList()))
    }
}
