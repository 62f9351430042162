/*
 * Passes Boolean items straight through, so a filter using it keeps only true values.
 */
package com.obnenor.lowpoly.extensions

import io.reactivex.functions.Predicate

internal object TruePredicate : Predicate<Boolean> {
    override fun test(t: Boolean): Boolean = t
}
