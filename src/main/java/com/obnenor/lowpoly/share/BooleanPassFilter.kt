/*
 * A predicate that passes only true values and drops false ones.
 */
package com.obnenor.lowpoly.share

import io.reactivex.functions.Predicate

internal object BooleanPassFilter : Predicate<Boolean>
{
    override fun test(it: Boolean): Boolean = it
}
