/*
 * Predicate that passes only true values, keeping active app states.
 */
package com.obnenor.lowpoly.ads

import io.reactivex.functions.Predicate

internal object SessionStateFilter : Predicate<Boolean> {
    override fun test(it: Boolean) = it
}
