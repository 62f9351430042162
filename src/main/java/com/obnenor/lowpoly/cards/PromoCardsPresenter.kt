/*
 * Presenter that exposes the repository's card stream as LiveData. It is debounced, so a burst of
 * emissions within 200 ms yields only the last list.
 */
package com.obnenor.lowpoly.cards

import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.cards.e.CardsRepository
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.extensions.toLongLiveData
import java.util.concurrent.TimeUnit

class PromoCardsPresenter(navigator: ArtNavigator, private val promoCardRepository: CardsRepository) : BasePresenter<Any>(navigator) {

    /**
     * Lazy, so the repository stream is built only when cards is first read.
     */
    val cards by lazy {
        promoCardRepository.getCards()
            .debounce(200L, TimeUnit.MILLISECONDS)
            .toLongLiveData(disposables)
    }
}
