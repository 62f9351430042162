/*
 * Shows a cross-promotion card for one AppBrand taken from the card data, falling back to Unicorn
 * when the card is not a CrossPromoCard. The brand chooses the layout inflated in onCreateView, so
 * no layout is given to CardFragment. A tap on the card or its button logs the redirect in
 * analytics and then opens that brand's package in the Play Store.
 */
package com.obnenor.lowpoly.cards.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.cards.CardFragment
import com.obnenor.lowpoly.cards.c.AppBrand
import com.obnenor.lowpoly.cards.c.CrossPromoCard
import com.obnenor.lowpoly.support.extensions.openInPlayStore
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject

class CardChoiceFragment : CardFragment(0), View.OnClickListener {

    companion object CardChoiceFactory {

        /**
         * Uses the same "card_index" argument key as the daily picture card factory.
         */
        fun newInstance(index: Int) : CardChoiceFragment {
            val f = CardChoiceFragment()

            val args = Bundle()
            args.putInt("card_index", index)
            f.arguments = args

            return f
        }
    }

    private var selectionMade = false

    private val analyticsLazy = inject<Analytics>()
    private val analytics by analyticsLazy

    /**
     * Read again from card on every access, so layout choice, analytics and the store link always
     * agree on one brand.
     */
    private val selectedCard: AppBrand
        get() {
            return (card as? CrossPromoCard)?.app ?: AppBrand.Unicorn
        }

    override fun onClick(v: View) {
        analytics.trackCrossPromoRedirect(selectedCard)
        openInPlayStore(requireActivity(), selectedCard.packageName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            when (selectedCard) {
                AppBrand.Unicorn -> R.layout.fragment_unicorn_card
                AppBrand.Batiq -> R.layout.fragment_batiq_card
                AppBrand.Wallpapers -> R.layout.fragment_wallpapers_card
            }, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole card and its button both track the redirect and open the same store page.
        view.setOnClickListener(this)
        view.findViewById<MaterialButton>(ViewIds.actionBtn).setOnClickListener(this)
    }

    override val isNavigationRequired: Boolean
        get() = selectionMade
}
