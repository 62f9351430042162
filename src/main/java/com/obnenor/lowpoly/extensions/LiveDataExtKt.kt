/*
 * Bridges in both directions between RxJava Observables and LiveData.
 */
package com.obnenor.lowpoly.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

fun <T> Observable<T>.toLiveData(): LiveData<T> {
    // LATEST backpressure keeps only the newest value when emissions outpace delivery; the
    // LiveData holds its subscription only while it is active.
    return LiveDataReactiveStreams.fromPublisher(toFlowable(BackpressureStrategy.LATEST))
}

fun <T : Any?> LiveData<T>.observe(
        lifecycleOwner: LifecycleOwner,
        observer: (T) -> Unit
) {
    // Wraps the lambda in an Observer so callers can pass a plain function; each call registers a
    // new Observer, so calling it twice delivers every value twice.
    return observe(lifecycleOwner, Observer { observer(it) })
}

fun <T : Any> Observable<T>.toLongLiveData(compositeDisposable: CompositeDisposable): LiveData<T> {
    val liveData = MutableLiveData<T>()
    // Lives until compositeDisposable is disposed, not tied to a lifecycle; values are set on the
    // main thread, whatever thread the source emits on.
    observeOn(AndroidSchedulers.mainThread()).subscribeBy { liveData.value = it }.addTo(compositeDisposable)
    return liveData
}

fun <T> LiveData<T>.toObservable(lifecycleOwner: LifecycleOwner): Observable<T> {
    // Values reach the Observable only while lifecycleOwner lets the LiveData observe, as with any
    // lifecycle-bound observer.
    return Observable.fromPublisher(LiveDataReactiveStreams.toPublisher(lifecycleOwner, this))
}
