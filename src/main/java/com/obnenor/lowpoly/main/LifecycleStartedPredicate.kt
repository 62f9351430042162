/*
 * Passes an item only while the activity is STARTED or RESUMED; the Boolean value itself is
 * ignored.
 */
package com.obnenor.lowpoly.main

import androidx.lifecycle.Lifecycle
import io.reactivex.functions.Predicate

internal class LifecycleStartedPredicate(private val activity: MainActivity) : Predicate<Boolean> {
    override fun test(state: Boolean): Boolean {
        return activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
