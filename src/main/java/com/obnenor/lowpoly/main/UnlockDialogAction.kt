/*
 * Picks what follows the splash. True shows the unlock dialog and records it as shown; false
 * checks a handled deep link, then the paywall, then the start interstitial, in that order. Only
 * the interstitial branch leaves the splash up.
 */
package com.obnenor.lowpoly.main

import com.obnenor.lowpoly.ads.InterTrigger
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.unlock.UnlockDialogFragment

internal class UnlockDialogAction(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        var needsShowSplash = true

        if (p1) {
            activity.splashControllerOf().stop()

            UnlockDialogFragment().show(
                activity.supportFragmentManager,
                "UnlockMessageDialog"
            )
            activity.unlockManagerOf().markDialogShown()

            needsShowSplash = false
        } else {
            if (activity.deepLinkHandled) {
                needsShowSplash = false
            } else if (activity.premiumManagerOf().shouldShowPaywall()) {
                // Skips reopening when the premium screen is already showing, but the splash is
                // still hidden.
                if (activity.navigator.router.currentScreen != Screen.Premium) {
                    // The first session (count 1) opens the paywall as FirstSession; a count of 3,
                    // for example, gives NSession.
                    val source = if (activity.sessionCounterOf().count == 1)
                        PaywallSource.FirstSession
                    else PaywallSource.NSession
                    activity.navigator.openPremium(source)
                }

                needsShowSplash = false
            } else if (activity.interManagerOf().shouldShow(InterTrigger.OnStart)) {
                activity.showStartInterstitialOf()

                needsShowSplash = true
            } else {
                needsShowSplash = false
            }
        }

        // The splash stays only while the start interstitial is being shown
        if (!needsShowSplash) {
            activity.splashControllerOf().hideSplash()
        }

        // Cleared on every call, so a handled deep link suppresses only this one decision.
        activity.deepLinkHandled = false
    }
}
