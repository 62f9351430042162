/*
 * Runs as WorkManager's one-shot job and hands the work to the injected UnlockManager, which also
 * schedules the next request. The job reports success every time.
 */
package com.obnenor.lowpoly.unlock

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.core.KoinComponent
import org.koin.core.inject

class UnlockNotificationWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params), KoinComponent {

    private val unlockManager by inject<UnlockManager>()

    override fun doWork(): Result {
        unlockManager.handleNotificationWork()
        return Result.success()
    }

    companion object
}
