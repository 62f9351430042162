/*
 * Shows a premium offer card whose whole view and action button both start a purchase tagged with
 * the promo-card paywall source; newInstance passes the card position through fragment arguments.
 */
package com.obnenor.lowpoly.cards.d

import android.os.Bundle
import android.view.View
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.cards.CardFragment
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject

/**
 * Карточка с предложением премиума
 */
class PremiumCardFragment : CardFragment(R.layout.fragment_premium_card), View.OnClickListener {
    override fun onClick(v: View?) {
        premiumManager.startPurchase(activity!!, PaywallSource.PromoCard)
    }

    companion object {
        /**
         * Stores the index under the card_index argument key, so it is kept when the fragment is
         * recreated along with its other arguments.
         */
        fun newInstance(index: Int): PremiumCardFragment {
            val fragment = PremiumCardFragment()
            val bundle = Bundle()
            bundle.putInt("card_index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Koin resolves this lazily on first access, which here happens on the first click.
     */
    private val premiumManager: PremiumManager by inject()

    /** Используется в isNavigationRequired. */
    private var shown = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener(this)
        requireView().findViewById<MaterialButton>(ViewIds.actionBtn).setOnClickListener(this)
    }

    override val isNavigationRequired: Boolean
        get() = shown
}
