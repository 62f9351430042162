package com.obnenor.lowpoly.preview.export

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Forwards each error to Timber; the error still continues downstream.
 */
object ErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Timber.e(e)
    }

}
