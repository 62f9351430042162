/*
 * Calls observeUnlocksOf on the activity for each value, whatever it is.
 */
package com.obnenor.lowpoly.main

internal class RefreshOnStateAction(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.observeUnlocksOf()
    }
}
