/*
 * Combines the daily pic, cross-promo and premium streams into one ordered card list, rebuilt
 * whenever any of them emits.
 */
package com.obnenor.lowpoly.cards.e

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.cards.c.Card
import com.obnenor.lowpoly.dailypic.DailyPicManager
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

class CardsRepository(
        private val dailyPicManager: DailyPicManager,
        private val crossPromoAppRepository: CrossPromoAppRepository,
        private val premiumManager: PremiumManager
) {
    // TODO Как обработать, что если ничего не загрузилось и пользователь совсем без интернета?
    fun getCards(): Observable<List<Card>> {
        val dailyPicObs = dailyPicManager.observeDailyPic().map(DailyPicCardMapper)
        val crossPromoObs = crossPromoAppRepository.observeCrossPromoApps().map(CrossPromoCardMapper)
        val premiumObs = premiumManager.observeSubscription().map(PremiumCardMapper)

        // combineLatest waits until all three sources have emitted at least once, so one silent
        // source holds back the whole list; after that, a change in one source reuses the others'
        // latest values. Mapping runs on the io scheduler.
        return Observables.combineLatest(dailyPicObs, crossPromoObs, premiumObs)
                .observeOn(Schedulers.io())
                // Превращаем в определённом порядке
                .map<List<Card>>(CardListMapper)
    }
}
