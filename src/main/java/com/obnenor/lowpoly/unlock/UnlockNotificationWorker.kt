package com.obnenor.lowpoly.unlock

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import h.a.c.KoinComponent
import h.a.c.inject

class UnlockNotificationWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params), KoinComponent {

    private val unlockManager by inject<UnlockManager>()

    /**
     * Always reports success, so the work is never retried; handleNotificationWork queues the next
     * run.
     */
    override fun doWork(): Result {
        unlockManager.handleNotificationWork()
        return Result.success()
    }

    companion object
}
