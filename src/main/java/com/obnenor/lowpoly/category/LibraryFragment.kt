/*
 * Shows the library screen: a tabbed pager of art categories above which sits a collapsible promo
 * card area. The categories come from the presenter's LiveData, and each emission builds a new
 * pager adapter and rebinds the tabs to it. The height and visibility of the promo area follow the
 * has-cards stream of the child promo fragment. That subscription is added to viewDisposables.
 */
package com.obnenor.lowpoly.category

import android.os.Bundle
import android.view.View
import androidx.transition.TransitionManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.cards.PromoCardsFragment
import com.obnenor.lowpoly.extensions.observe
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_library.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LibraryFragment : MvpFragment<LibraryView, LibraryPresenter>(R.layout.fragment_library),
        LibraryView {

    override val isNavigationRequired = false

    override val presenter: LibraryPresenter by viewModel()
    private lateinit var adapter: CategoryPagerAdapter

    /**
     * Collapsing sets the height and alpha to zero so the area takes no space. A delayed
     * transition is begun only when expanding, so collapsing takes effect at once.
     */
    private fun applyPromoExpanded(expanded: Boolean) {
        appBar.setExpanded(expanded)
        val newHeight = if (expanded) {
            resources.getDimensionPixelSize(R.dimen.gallery_promo_cards_height)
        } else {
            0
        }
        collapsingLayout.layoutParams.height = newHeight
        collapsingLayout.alpha = if (expanded) 1f else 0f
        if (expanded) {
            TransitionManager.beginDelayedTransition(coordinatorLayout)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.content.observe(this) {
            // Each new category list replaces the adapter rather than updating the old one.
            adapter = CategoryPagerAdapter(childFragmentManager, it)

            categoryPager.adapter = adapter
            // Keeps up to three pages on each side of the current one alive.
            categoryPager.offscreenPageLimit = 3
            tabLayout.setupWithViewPager(categoryPager, true)
        }

        // Show the promo cards only while there are cards to show
        (childFragmentManager.findFragmentById(R.id.promoCardsFragment) as? PromoCardsFragment)
                ?.observeHasCards()
                ?.subscribeBy {
                    applyPromoExpanded(it)
                }?.addTo(viewDisposables)
    }
}
