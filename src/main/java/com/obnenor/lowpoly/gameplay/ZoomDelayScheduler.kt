/*
 * Starts the finishing chain: a 500 ms timer, a zoom reset, a 1000 ms timer, then
 * presenter.onContinue, so about 1.5 s plus the reset animation.
 */
package com.obnenor.lowpoly.gameplay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class ZoomDelayScheduler(val owner: GameFragment) : Function0<Unit> {
    override operator fun invoke() {
        val delay = Observable.timer(500, TimeUnit.MILLISECONDS)
        // Held in the fragment's disposables, so clearing them before the timer fires stops the
        // zoom reset.
        delay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = ZoomAfterDelayHandler(owner = this))
            .addTo(owner.disposables)
    }
}
