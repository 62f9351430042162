/*
 * WorkManager job that pulls IncompleteArtManager from Koin and lets it notify and reschedule. It
 * always reports success, because the manager enqueues the follow-up job itself.
 */
package com.obnenor.lowpoly.incomplete

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class IncompleteArtWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

    companion object

    private val incompleteArtManager by inject<IncompleteArtManager>()

    override fun doWork(): Result {
        incompleteArtManager.notifyIfInactive()
        return Result.success()
    }
}
