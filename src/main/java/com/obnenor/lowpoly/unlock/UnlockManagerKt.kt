package com.obnenor.lowpoly.unlock

import android.app.Application
import h.a.a.a.a.get

fun Application.initUnlockManager() {
    // Subscriptions are never disposed; calling this again adds duplicate subscriptions.
    get<UnlockManager>().observeUnlock()
}
