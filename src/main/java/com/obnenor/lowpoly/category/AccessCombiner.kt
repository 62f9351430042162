/*
 * Merges the unlock-mode and premium flags into AccessRights: premium beats unlock, neither gives
 * Free, and it never returns Full.
 */
package com.obnenor.lowpoly.category

import io.reactivex.functions.BiFunction

class AccessCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
    override fun apply(unlock: T1, premium: T2): R {
        return when {
            (premium as Boolean) -> AccessRights.Premium
            (unlock as Boolean) -> AccessRights.Unlock
            else -> AccessRights.Free
        } as R
    }

}
