/*
 * Runs as the zoom reset's finish callback: waits 1000 ms, then ContinueHandler calls
 * presenter.onContinue on the main thread.
 */
package com.obnenor.lowpoly.gameplay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class ContinueDelayScheduler(val owner: ZoomAfterDelayHandler) : Function0<Unit> {
    override operator fun invoke() {
        val hintDelay = Observable.timer(1000, TimeUnit.MILLISECONDS)
        // Joins the fragment's disposables, reached through three owner hops.
        hintDelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = ContinueHandler(owner = this))
            .addTo(owner.owner.owner.disposables)
    }
}
