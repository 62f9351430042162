/*
 * Runs as a WorkManager job that blocks its worker thread until
 * SubscriptionManager.checkSubscriptions, started on the main thread, calls back. The job reports
 * success even when the wait throws; exceptions are only logged.
 */
package com.obnenor.subs.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.billing.util.runOnMainThread
import util.log.Logger
import java.util.concurrent.CountDownLatch

class CheckWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): ListenableWorker.Result {
        try {
            val latch = CountDownLatch(1)
            runOnMainThread {
                SubscriptionManager.checkSubscriptions {
                    latch.countDown()
                }
            }
            // No timeout: the job waits as long as the callback takes.
            latch.await()
        } catch (e: Exception) {
            Logger.log(e)
        }
        return ListenableWorker.Result.success()
    }
}
