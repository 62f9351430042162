package com.obnenor.lowpoly.incomplete

import android.content.Intent
import androidx.core.app.JobIntentService
import org.koin.android.ext.android.inject

class IncompleteArtNotificationService : JobIntentService() {

    private val incompleteArtManager: IncompleteArtManager by inject()

    /**
     * Runs on a background worker thread, once for each work item the receiver enqueues for this
     * class.
     */
    override fun onHandleWork(intent: Intent) {
        l.a.a.a("onHandleWork")
        incompleteArtManager.showNotification()
    }
}
