/*
 * Logs a Session Start event, with the current premium status, each time the lifecycle tracker
 * reports a session start. Every start call registers another callback.
 */
package com.obnenor.lowpoly.analytics.session

import app.lifecycle.AppLifecycleTracker
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.extensions.observeSessionStart

class SessionEventTracker(
    private val analytics: Analytics,
    private val premiumManager: PremiumManager
) {

    fun start() {
        AppLifecycleTracker.observeSessionStart {
            // Premium status is read when each session begins, not when start is called.
            val isPremium = premiumManager.isPremium()
            analytics.trackSessionStart(isPremium)
        }
    }
}
