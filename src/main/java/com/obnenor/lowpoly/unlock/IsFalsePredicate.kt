/*
 * An RxJava predicate that passes only false values.
 */
package com.obnenor.lowpoly.unlock

import io.reactivex.functions.Predicate

object IsFalsePredicate : Predicate<Boolean> {
    override fun test(it: Boolean): Boolean {
        return !it
    }
}
