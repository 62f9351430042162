/*
 * Runs queued work on the JobIntentService background thread by asking the Koin-injected
 * IncompleteArtManager to notify if inactive; the intent's contents are ignored.
 */
package com.obnenor.lowpoly.incomplete

import android.content.Intent
import androidx.core.app.JobIntentService
import org.koin.android.ext.android.inject
import timber.log.Timber

class IncompleteArtNotificationService : JobIntentService() {

    private val incompleteArtManager: IncompleteArtManager by inject()

    override fun onHandleWork(intent: Intent) {
        Timber.d("onHandleWork")
        incompleteArtManager.notifyIfInactive()
    }
}
