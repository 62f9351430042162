package com.obnenor.lowpoly.extensions

import androidx.fragment.app.FragmentManager
import j.a.b_2

fun FragmentManager.popBackStackAllowingStateLoss() {
    // An IllegalStateException goes to b_2.a instead of reaching the caller.
    try {
        popBackStack()
    } catch (e: IllegalStateException) {
        b_2.a(e)
    }
}

fun FragmentManager.popBackStackImmediateAllowingStateLoss() {
    try {
        popBackStackImmediate()
    } catch (e: IllegalStateException) {
        b_2.a(e)
    }
}
