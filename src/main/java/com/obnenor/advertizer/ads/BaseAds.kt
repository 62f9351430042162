package com.obnenor.advertizer.ads

import e.b.b.Disposable
import e.b.b.b_2

abstract class BaseAds {
    private val compositeDisposable = b_2()

    fun addDisposable(disposable: Disposable?) {
        // Null disposables are ignored, so callers can pass results unchecked.
        if (disposable != null) {
            compositeDisposable.b(disposable)
        }
    }

    open fun release() {
        compositeDisposable.a()
    }

    abstract fun init()

    abstract fun resetSession()
}
