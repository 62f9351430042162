/*
 * Shows the non-cancelable attention dialog, then starts a 3-second timer whose main-thread
 * callback, AttentionTimeoutHandler, closes the dialog and asks for the interstitial.
 */
package com.obnenor.lowpoly.gameplay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class AttentionShower(val owner: GameFragment) : Function1<Boolean, Unit> {
    override operator fun invoke(it: Boolean) {
        val dialog = InterAttentionDialog()
        dialog.show(owner.childFragmentManager)
        // Held in owner.dialogDisposables, so disposing them within 3 seconds stops that handoff.
        Observable.just(0)
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = AttentionTimeoutHandler(owner = this))
                .addTo(owner.dialogDisposables)
    }
}
