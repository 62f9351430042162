/*
 * Builds the Flurry agent with its log output tied to test mode and exception capture off. It then
 * forwards events with or without parameters.
 */
package com.obnenor.lowpoly.analytics

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.obnenor.lowpoly.support.AdUnits
import com.obnenor.lowpoly.extensions.toMap
import com.flurry.android.FlurryAgent

class FlurryManager(
    private val app: Application
) {

    fun initialize() {
        FlurryAgent.Builder()
            .withLogEnabled(AdUnits.isTestMode())
            .withCaptureUncaughtExceptions(false)
            .withLogLevel(Log.VERBOSE)
            .build(app, "YOUR_FLURRY_API_KEY")
    }

    fun logEvent(name: String, bundle: Bundle?) {
        // A null bundle logs only the name. Otherwise the bundle is turned into a map with toMap
        // and passed to the parameter overload.
        if (bundle == null) {
            FlurryAgent.logEvent(name)
        } else {
            FlurryAgent.logEvent(name, bundle.toMap())
        }
    }
}
