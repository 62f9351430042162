/*
 * Turns every known package name into true so package events can merge with config updates.
 */
package com.obnenor.lowpoly.cards.e

import io.reactivex.functions.Function

internal object AcceptAllStrings : Function<String, Boolean> {
    override fun apply(it: String): Boolean {
        return true
    }
}
