/*
 * Sends the navigator to its default screen unless the router is currently on the Debug screen.
 */
package com.obnenor.lowpoly.main

import com.obnenor.lowpoly.router.Screen

internal class PremiumCheckAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        if (activity.navigator.router.currentScreen != Screen.Debug) {
            activity.navigator.openDefault()
        }
    }
}
