/*
 * Runs queued unlock work on the JobIntentService background thread by handing it to the
 * Koin-injected UnlockManager; the intent's contents are ignored.
 */
package com.obnenor.lowpoly.unlock

import android.content.Intent
import androidx.core.app.JobIntentService
import org.koin.android.ext.android.inject
import timber.log.Timber

class UnlockNotificationService : JobIntentService() {

    private val unlockManager: UnlockManager by inject()

    override fun onHandleWork(intent: Intent) {
        Timber.d("onHandleWork")
        unlockManager.handleNotificationWork()
    }
}
