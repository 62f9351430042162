/*
 * Hosts the promo card pager. It rebuilds the adapter and page indicator whenever the presenter
 * publishes a new card list. It serves as the CardsHost for its child card pages. It drives the
 * shared CardsSwiper: started when the view is created, enabled on resume, disabled on pause,
 * stopped when the view is destroyed. The swiper's pendingAction moves the pager forward one page
 * on each tick.
 */
package com.obnenor.lowpoly.cards

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.MvpFragment
import com.obnenor.lowpoly.cards.c.Card as PromoCard
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.extensions.observe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_promo_cards.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromoCardsFragment : MvpFragment<Any, PromoCardsPresenter>(R.layout.fragment_promo_cards), CardFragment.CardsHost {

    override val presenter: PromoCardsPresenter by viewModel()
    /**
     * Resolved from the activity scope rather than created per fragment.
     */
    private val cardsSwiper: CardsSwiper by getActivityScope().inject()

    override val isNavigationRequired = false

    private lateinit var adapter: CardsPagerAdapter
    /**
     * A PublishSubject, so subscribers only see page selections made after they subscribe.
     */
    private val pageSettledSubject = PublishSubject.create<Boolean>()
    /**
     * Reports true before any cards arrive. Observers get a repeat value only when emptiness
     * actually changes.
     */
    private val hasCardsSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    private fun setupPager() {
        promoViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // A manual or automatic page change updates the indicator with the real card index. It
            // also restarts the swiper countdown, so the next auto-advance waits a full 5 seconds.
            override fun onPageSelected(position: Int) {
                val real = adapter.getRealPosition(position)

                promoPageIndicator.selection = real
                cardsSwiper.onSplashShown()
                pageSettledSubject.onNext(true)
            }
        })
    }

    fun observeHasCards(): Observable<Boolean> = hasCardsSubject.distinctUntilChanged()

    override fun observePageSettled(): Observable<Boolean> = pageSettledSubject

    override fun enableSwiping() {
        cardsSwiper.enableSwipe()
    }

    override fun disableSwiping() {
        cardsSwiper.disableSwipe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An empty placeholder, so onViewCreated has an adapter to attach before the first card
        // list is emitted.
        adapter = CardsPagerAdapter(childFragmentManager, emptyList())

        // Each list gets a fresh adapter. Assigning it to the pager resets the pages, and the
        // indicator count uses the real card count rather than the endless page count.
        presenter.cards.observe(this) { cards ->
            adapter = CardsPagerAdapter(childFragmentManager, cards)

            promoViewPager.adapter = adapter

            promoPageIndicator.count = adapter.getCardCount()

            cardsSwiper.onSplashShown()

            hasCardsSubject.onNext(cards.isNotEmpty())
        }

        // Runs on each swiper tick. Advancing by one relies on the endless count to keep cycling
        // through the cards. The null check covers ticks that arrive while no view exists.
        cardsSwiper.pendingAction = Runnable {
            if (adapter.getCardCount() > 0) {
                val pager = promoViewPager

                if (pager != null) {
                    val currentIndex = pager.currentItem

                    pager.setCurrentItem(currentIndex + 1, true)
                }
            }
        }
    }

    override fun onDestroyView() {
        cardsSwiper.stop()

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        cardsSwiper.disableSwipe()
    }

    override fun onResume() {
        super.onResume()

        cardsSwiper.enableSwipe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        promoViewPager.adapter = adapter

        promoPageIndicator.count = adapter.getCardCount()

        setupPager()

        // Started only after the pager and its listener are set up, since ticks move the pager.
        cardsSwiper.start()
    }

    /**
     * Returns null before the first list arrives or when the index is past the end, for example
     * index 3 with 3 cards.
     */
    override fun getCard(position: Int): PromoCard? = presenter.cards.value?.let {
        if (it.size - 1 >= position) {
            it[position]
        } else null
    }
}
