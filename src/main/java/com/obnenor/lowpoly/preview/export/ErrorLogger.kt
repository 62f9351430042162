package com.obnenor.lowpoly.preview.export

import io.reactivex.functions.Consumer
import j.a.b_2

/**
 * Forwards each error to b_2.a; the error still continues downstream.
 */
object ErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        b_2.a(e)
    }

}
