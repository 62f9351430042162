/*
 * Back-stack pops that tolerate the IllegalStateException FragmentManager raises once state is
 * saved, so late lifecycle callers don't crash.
 */
package com.obnenor.lowpoly.extensions

import androidx.fragment.app.FragmentManager
import timber.log.Timber

fun FragmentManager.popBackStackAllowingStateLoss() {
    // An IllegalStateException is logged instead of reaching the caller.
    try {
        popBackStack()
    } catch (e: IllegalStateException) {
        Timber.w(e)
    }
}

fun FragmentManager.popBackStackImmediateAllowingStateLoss() {
    try {
        // This variant pops synchronously, so the stack has already changed when it returns
        // without throwing.
        popBackStackImmediate()
    } catch (e: IllegalStateException) {
        Timber.w(e)
    }
}
