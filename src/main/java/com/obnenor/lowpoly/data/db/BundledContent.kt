/*
 * Application hook that gets the bundled-content initializer from Koin and starts it.
 */
package com.obnenor.lowpoly.data.db

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initBundledContent() {
    get<BundledContentInitializer>().startObserving()
}
