/*
 * Tells the router whether premium is active; on activation it also runs the activity's deep-link
 * check afterwards.
 */
package com.obnenor.lowpoly.main

internal class PurchaseStateHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            activity.router.onPremiumActive()
            activity.runDeepLinkCheck()
        } else {
            activity.router.onPremiumInactive()
        }
    }
}
