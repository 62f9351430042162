/*
 * Gets the SessionEventTracker from Koin and starts it for this Application.
 */
package com.obnenor.lowpoly.analytics.session

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initSessionEventTracker() {
    val logger = get<SessionEventTracker>()
    logger.start()
}
