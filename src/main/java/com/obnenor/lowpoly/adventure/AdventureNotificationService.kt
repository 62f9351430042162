/*
 * Handles a queued JobIntentService job by taking the adventure id extra from the intent and
 * passing it to the Koin-injected AdventureManager.
 */
package com.obnenor.lowpoly.adventure

import android.content.Intent
import androidx.core.app.JobIntentService
import com.obnenor.lowpoly.adventure.AdventureNotificationWorker.Companion.ADVENTURE_ID
import org.koin.android.ext.android.inject

class AdventureNotificationService : JobIntentService() {

    private val adventureManager: AdventureManager by inject()

    override fun onHandleWork(intent: Intent) {
        l.a.a.a("onHandleWork")
        // A missing extra becomes an empty id, so the manager still gets called.
        return adventureManager.handleAdventureNotification(intent.getStringExtra(ADVENTURE_ID) ?: "")
    }
}
