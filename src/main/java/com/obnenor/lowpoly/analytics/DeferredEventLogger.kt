package com.obnenor.lowpoly.analytics

import android.os.Bundle

private class DeferredEventLogger(
    private val owner: Analytics,
    private val eventName: String,
    private val params: Bundle
) : Runnable {

    /**
     * Sends the same name and Bundle to the Facebook, Fabric and Flurry managers, in that order.
     */
    override fun run() {
        owner.facebookManager.logEvent(eventName, params)
        owner.fabricManager.logEvent(eventName, params)
        owner.flurryManager.logEvent(eventName, params)
    }
}
