package com.obnenor.lowpoly.analytics

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.support.AdUnits
import com.facebook.G
import com.facebook.appevents.AppEventsLogger
import com.facebook.t
import io.reactivex.rxkotlin.subscribeBy

class FacebookManager(
    private val app: Application,
    private val gdpr: GdprConsent
) {

    /**
     * The logger is created on the first logged event.
     */
    private val logger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(app)
    }

    /**
     * The subscription result is deliberately not kept.
     */
    @SuppressLint("CheckResult")
    fun initialize() {
        // Only in test mode.
        if (AdUnits.isTestMode()) {
            t.b(true)
            t.a(G.APP_EVENTS)
        }

        // With consent already granted, this applies at once. Otherwise it waits for the first
        // true emission, and take(1) ends the subscription after it.
        if (gdpr.isGranted) {
            t.a(true)
        } else {
            // Waits for the first granted consent
            gdpr.grantedObservable
                .filter { it }
                .take(1)
                .subscribeBy(onNext = {
                    t.a(true)
                })
        }
    }

    fun logEvent(event: String, bundle: Bundle?) {
        logger.logEvent(event, bundle)
    }
}
