/*
 * Gets the FacebookManager from Koin and initializes it for this Application.
 */
package com.obnenor.lowpoly.analytics

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initFacebookManager() {
    val manager = get<FacebookManager>()
    manager.initialize()
}
