/*
 * Base class for pages inside the promo pager. Each page looks up its card through the parent
 * fragment, which it reaches as a CardsHost, using its "card_index" argument. It also forwards
 * swipe enable and disable requests to that host.
 */
package com.obnenor.lowpoly.cards

import androidx.annotation.LayoutRes
import com.obnenor.lowpoly.fragment.BaseFragment
import com.obnenor.lowpoly.cards.c.Card as PromoCard
import io.reactivex.Observable

abstract class CardFragment(@LayoutRes layout: Int) : BaseFragment(layout) {

    fun getCardsHost(): CardsHost? = parentFragment as? CardsHost

    /**
     * Falls back to 0 when there are no arguments or the key is absent, so an unconfigured page
     * shows the first card.
     */
    private val cardIndex by lazy {
        arguments?.getInt("card_index", 0) ?: 0
    }
    /**
     * Lazy, so the host is asked once and the result is cached. It stays null if there is no
     * parent host or the index is out of range.
     */
    val card by lazy {
        getCardsHost()?.getCard(cardIndex)
    }

    protected fun disableSwiping() {
        getCardsHost()?.disableSwiping()
    }

    protected fun enableSwiping() {
        getCardsHost()?.enableSwiping()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CardsHost {

        fun getCard(position: Int): PromoCard?

        fun enableSwiping()

        fun disableSwiping()

        fun observePageSettled(): Observable<Boolean>
    }
}
