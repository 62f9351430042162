/*
 * Initializes the Facebook SDK and turns on debug logging of app events in test mode. It enables
 * automatic app event logging at once if GDPR consent is already granted, or else on the first
 * granted value. Explicit events go through a lazily created AppEventsLogger bound to the
 * Application.
 */
package com.obnenor.lowpoly.analytics

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.support.AdUnits
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import io.reactivex.rxkotlin.subscribeBy

class FacebookManager(
    private val app: Application,
    private val gdpr: GdprConsent
) {

    /**
     * Created on the first logEvent call and reused after that.
     */
    private val logger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(app)
    }

    /**
     * The subscription is not stored or disposed, so it lasts until a true status arrives or the
     * stream ends.
     */
    @SuppressLint("CheckResult")
    fun initialize() {
        // Reads the app id from the manifest; does nothing if FacebookInitProvider already ran.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(app)
        if (AdUnits.isTestMode()) {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        }

        // Without consent, the auto-logging setting is left unchanged until the status stream
        // emits true.
        if (gdpr.isGranted()) {
            FacebookSdk.setAutoLogAppEventsEnabled(true)
        } else {
            // Waits for the first granted consent
            gdpr.status
                .filter { it }
                .take(1)
                .subscribeBy(onNext = {
                    FacebookSdk.setAutoLogAppEventsEnabled(true)
                })
        }
    }

    fun logEvent(event: String, bundle: Bundle?) {
        logger.logEvent(event, bundle)
    }
}
