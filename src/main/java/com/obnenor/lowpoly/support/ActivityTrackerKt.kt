package com.obnenor.lowpoly.support

import android.app.Application
import org.koin.android.ext.android.get

/**
 * Registers the ActivityTracker from Koin for the lifecycle of every activity; call once.
 */
fun Application.initActivityTracker() {
    registerActivityLifecycleCallbacks(get<ActivityTracker>())
}
