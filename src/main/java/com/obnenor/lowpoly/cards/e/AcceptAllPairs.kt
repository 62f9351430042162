package com.obnenor.lowpoly.cards.e

import io.reactivex.functions.Function

/**
 * The value is dropped: any package or config change just triggers a list refresh.
 */
internal object AcceptAllPairs : Function<Boolean, Boolean> {
    override fun apply(it: Boolean): Boolean {
        return true
    }
}
