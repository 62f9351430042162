/*
 * Starts Fabric with the Crashlytics and Answers kits, then turns each event name and Bundle into
 * an Answers custom event. initialize is meant to run first, since logEvent goes through the
 * Answers instance.
 */
package com.obnenor.lowpoly.analytics

import android.app.Application
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import io.fabric.sdk.android.Fabric

class FabricManager(
    private val app: Application
) {

    fun initialize() {
        Fabric.with(app, Crashlytics(), Answers())
    }

    fun logEvent(name: String, bundle: Bundle?) {
        val event = CustomEvent(name)

        // Each non-null value becomes a string attribute; for example, Int 5 becomes "5". Null
        // values, or a null bundle, add nothing.
        bundle?.keySet()?.forEach { key ->
            bundle.get(key)?.run {
                event.putCustomAttribute(key, this.toString())
            }
        }

        Answers.getInstance().logCustom(event)
    }
}
