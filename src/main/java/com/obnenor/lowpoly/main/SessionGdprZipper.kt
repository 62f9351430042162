/*
 * Combines two Boolean sources into true only when both are true.
 */
package com.obnenor.lowpoly.main

import io.reactivex.functions.BiFunction

class SessionGdprZipper : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(isSessionStart: Boolean, isGdprApplied: Boolean): Boolean =
        isSessionStart && isGdprApplied
}
