/*
 * Handles a WorkManager job by reading an adventure id from its input data and passing it to the
 * Koin-injected AdventureManager, using the same key as the intent-based service.
 */
package com.obnenor.lowpoly.adventure

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.core.KoinComponent
import org.koin.core.inject

class AdventureNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

    companion object {
        const val ADVENTURE_ID = "adventure_id"
    }

    private val adventureManager: AdventureManager by inject()

    override fun doWork(): Result {
        l.a.a.a("AdventureNotificationWorker")
        // With no id, handling is skipped, but the work still reports success, so WorkManager does
        // not retry it.
        inputData.getString(ADVENTURE_ID)?.let { id->
           adventureManager.handleAdventureNotification(id)
        }
        return Result.success()
    }
}
