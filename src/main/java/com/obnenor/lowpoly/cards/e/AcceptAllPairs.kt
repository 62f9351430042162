package com.obnenor.lowpoly.cards.e

import io.reactivex.functions.Function

/**
 * The pair is dropped: any package or config change just triggers a list refresh.
 */
internal object AcceptAllPairs : Function<Pair<Boolean, Boolean>, Boolean> {
    override fun apply(it: Pair<Boolean, Boolean>): Boolean {
        return true
    }
}
