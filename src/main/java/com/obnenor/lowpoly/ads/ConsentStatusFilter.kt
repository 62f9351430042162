/*
 * Predicate that passes only true values, keeping granted consent states.
 */
package com.obnenor.lowpoly.ads

import io.reactivex.functions.Predicate

internal object ConsentStatusFilter : Predicate<Boolean> {
    override fun test(it: Boolean) = it
}
