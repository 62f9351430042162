/*
 * A Runnable that sends one event name and its Bundle to the Facebook, Fabric and Flurry managers,
 * in that order, when run. This lets the logging be posted to a Handler and done later.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle

private class DeferredEventLogger(
    private val facebookManager: FacebookManager,
    private val fabricManager: FabricManager,
    private val flurryManager: FlurryManager,
    private val eventName: String,
    private val params: Bundle
) : Runnable {

    override fun run() {
        facebookManager.logEvent(eventName, params)
        fabricManager.logEvent(eventName, params)
        flurryManager.logEvent(eventName, params)
    }
}
