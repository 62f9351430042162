/*
 * Passes a Boolean stream item through only when it is true.
 */
package com.obnenor.lowpoly.main

import io.reactivex.functions.Predicate

internal object BooleanIdentityFilter : Predicate<Boolean> {
    override fun test(t: Boolean) = t
}
