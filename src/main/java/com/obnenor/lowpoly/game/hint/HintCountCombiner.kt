/*
 * Combines a hint count with a premium flag: premium yields Int.MAX_VALUE as an unlimited count,
 * otherwise the count passes through unchanged.
 */
package com.obnenor.lowpoly.game.hint

import io.reactivex.functions.BiFunction

class HintCountCombiner<T1, T2, R> : BiFunction<T1, T2, R> {

    override fun apply(t1: T1, t2: T2): R {
        val isPremium = t2 as Boolean
        val t1 = t1 as Int

        if (isPremium) {
            return Int.MAX_VALUE as R
        } else {
            return t1 as R
        }

    }


}
