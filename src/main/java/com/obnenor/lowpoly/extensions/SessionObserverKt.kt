/*
 * Runs action each time the tracker's session-state stream emits true; the returned Disposable is
 * discarded, hence the suppressed CheckResult.
 */
package com.obnenor.lowpoly.extensions

import android.annotation.SuppressLint
import app.lifecycle.AppLifecycleTracker
import io.reactivex.rxkotlin.subscribeBy

@SuppressLint("CheckResult")
fun AppLifecycleTracker.observeSessionStart(action: () -> Unit) {
    val stateObservable = observeSessionStateChange()
    stateObservable.filter(TruePredicate).subscribeBy {
        action()
    }
}
