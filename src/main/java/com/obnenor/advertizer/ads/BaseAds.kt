/*
 * Base for ad controllers: subclasses register Rx subscriptions through addDisposable(), and
 * release() disposes all of them at once.
 */
package com.obnenor.advertizer.ads

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseAds {
    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    open fun release() {
        compositeDisposable.dispose()
    }

    abstract fun init()

    abstract fun resetSession()
}
