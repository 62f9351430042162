/*
 * WorkManager worker that runs the daily pic check through the Koin-injected DailyPicManager. It
 * always reports success, because the manager enqueues the next run itself.
 */
package com.obnenor.lowpoly.dailypic

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.core.KoinComponent
import org.koin.core.inject

class DailyPickNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params), KoinComponent {

    private val dailyPicManager: DailyPicManager by inject()

    override fun doWork(): Result {
        dailyPicManager.notifyIfPicReady()
        return Result.success()
    }

}
