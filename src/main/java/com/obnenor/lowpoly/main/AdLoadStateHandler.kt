/*
 * Shows the activity's splash while the interstitial state is Load or Ready, and hides it for
 * every other state.
 */
package com.obnenor.lowpoly.main

import com.obnenor.lowpoly.ads.InterState

internal class AdLoadStateHandler(private val activity: MainActivity) : (InterState) -> Unit {
    override fun invoke(p1: InterState) {
        if (p1 == InterState.Load || p1 == InterState.Ready) {
            activity.splashControllerOf().showSplash()
        } else {
            activity.splashControllerOf().hideSplash()
        }
    }
}
