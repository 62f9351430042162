/*
 * Gets UnlockManager from Koin and starts its unlock observation.
 */
package com.obnenor.lowpoly.unlock

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initUnlockManager() {
    get<UnlockManager>().observeUnlock()
}
