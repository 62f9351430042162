/*
 * Combines two values into a Pair: the second argument, then the value inside the first, which is
 * cast to Optional.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.BiFunction

class PairCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        // The order is swapped: t2 comes first, then t1's value, and the whole pair is cast
        // unchecked to R.
        return (t2 to (t1 as Optional<*>).value) as R
    }
}
