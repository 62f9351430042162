/*
 * Predicate that lets only false values through an Rx filter.
 */
package com.obnenor.lowpoly.data.db

import io.reactivex.functions.Predicate

internal object BooleanNegator : Predicate<Boolean> {

    override fun test(it: Boolean): Boolean = !it

}
