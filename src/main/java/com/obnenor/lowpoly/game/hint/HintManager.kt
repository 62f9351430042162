/*
 * Keeps the hint count in memory and writes it to a preference after every use or grant; premium
 * subscribers never consume hints and always have some. The count is read once at construction, so
 * later outside writes to the preference are not seen by useHint or addHints.
 */
package com.obnenor.lowpoly.game.hint

import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.data.GeneralPreferences
import io.reactivex.Observable

class HintManager(
    internal val generalPrefs: GeneralPreferences,
    private val premiumManager: PremiumManager
) {

    /**
     * Must be declared before hintCount, whose initializer reads hintsPref through this delegate.
     */
    private val hintsPrefLazy = lazy(ValueStreamLambda(this))
    private var hintCount = hintsPref.get()

    fun observeHintCount(): Observable<Int> {
        return Observable.combineLatest(
            hintsPref.asObservable(),
            premiumManager.observeSubscription(),
            HintCountCombiner<Int, Boolean, Int>()
        )
            .distinctUntilChanged()
    }

    fun useHint() {
        if (premiumManager.isPremium()) return
        hintCount--
        if (hintCount < 0) {
            hintCount = 0
        }
        saveHintCount()
    }

    fun addHints(hintCount: Int) {
        this.hintCount += hintCount
        saveHintCount()
    }

    fun hasHints(): Boolean = premiumManager.isPremium() || hintCount > 0

    private fun saveHintCount() {
        hintsPref.set(hintCount)
    }

    private val hintsPref get() = hintsPrefLazy.value
}
