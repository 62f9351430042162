/*
 * Adapter that turns the card list into pager pages. It makes the page count effectively endless
 * and maps every virtual position back onto a real card with modulo.
 */
package com.obnenor.lowpoly.cards

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.obnenor.lowpoly.cards.promo.CardChoiceFragment
import com.obnenor.lowpoly.cards.dailypic.DailyPicCardFragment
import com.obnenor.lowpoly.cards.c.CrossPromoCard
import com.obnenor.lowpoly.cards.c.DailyPicCard
import com.obnenor.lowpoly.cards.c.PremiumCard
import com.obnenor.lowpoly.cards.c.Card as PromoCard
import com.obnenor.lowpoly.cards.d.PremiumCardFragment

class CardsPagerAdapter(fragmentManager: FragmentManager, private val cards: List<PromoCard>) : FragmentStatePagerAdapter(fragmentManager, 1) {

    // Endless paging when there is more than one card
    override fun getCount(): Int = if(cards.size > 1) Int.MAX_VALUE else cards.size

    /**
     * With null returned, the state adapter hands no saved pager state back on restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * POSITION_NONE makes the ViewPager treat every existing page as stale whenever the data
     * changes, so pages are rebuilt.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * With 3 cards, virtual page 7 maps to 7 % 3 = 1. That index is then passed to the page
     * fragment, which reads it back as its card index.
     */
    override fun getItem(i: Int): Fragment {
        val position =  if(cards.isNotEmpty()) {
            i % cards.size
        } else i

        // The when has no else branch, so a new card subtype must be added here for this to
        // compile.
        return when (val card = cards[position]) {
            is DailyPicCard -> DailyPicCardFragment.newInstance(position)
            is PremiumCard -> PremiumCardFragment.newInstance(position)
            is CrossPromoCard -> CardChoiceFragment.newInstance(position)
        }
    }

    fun getCardCount() = cards.size

    /**
     * Converts a virtual pager position to a card index, for example position 5 with 2 cards gives
     * 1.
     */
    fun getRealPosition(position: Int): Int = position % getCardCount()
}
