/*
 * Keeps one daily reminder job about an unfinished art going. scheduleAfterDelay waits five
 * seconds, then enqueues a WorkManager job for the time workScheduler computes for 17:40. When
 * IncompleteArtWorker runs, notifyIfInactive shows a notification for the current category if no
 * activity is started, then schedules the next run. Each scheduling first cancels jobs with the
 * same tag.
 */
package com.obnenor.lowpoly.incomplete

import android.annotation.SuppressLint
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.support.ActivityTracker
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

internal class IncompleteArtManager(private val workScheduler: NotificationTimeCalculator,
                                    private val notifier: Notifier,
                                    private val artRepository: ArtRepository,
                                    private val activityTracker: ActivityTracker) {

    companion object {
        private const val WORK_NAME = "IncompleteArtWorker"
        private const val NOTIFICATION_HOUR = 17
        private const val NOTIFICATION_MINUTE = 40
    }

    private fun scheduleWork() {
        val workManager = WorkManager.getInstance()
        workManager.cancelAllWorkByTag(WORK_NAME)
        // The delay is trigger time minus now in milliseconds; a trigger one hour ahead gives
        // 3,600,000.
        val nextDelay = workScheduler.computeNextTriggerMillis(NOTIFICATION_HOUR, NOTIFICATION_MINUTE) - System.currentTimeMillis()
        timber.log.Timber.d("schedule work [${WORK_NAME}] at $NOTIFICATION_HOUR:$NOTIFICATION_MINUTE (delay = $nextDelay ms)")
        val work = OneTimeWorkRequest.Builder(IncompleteArtWorker::class.java).run {
            setInitialDelay(nextDelay, TimeUnit.MILLISECONDS)
            addTag(WORK_NAME)
        }.build()
        workManager.enqueue(work)
    }

    @SuppressLint("CheckResult")
    fun scheduleAfterDelay() {
        // Rx delay runs on its default background scheduler, and the returned subscription is
        // dropped, hence the suppression.
        Observable.just(1)
                .delay(5, TimeUnit.SECONDS)
                .subscribeBy {
                    scheduleWork()
                }
    }

    fun notifyIfInactive() {
        timber.log.Timber.d("handleNotificationWork activityTracker.isStarted = ${activityTracker.isStarted()}")
        if (!activityTracker.isStarted()) {
            // blockingFirst blocks the worker thread until the repository emits; a null value
            // skips the notification, but rescheduling below still happens.
            artRepository.observeCurrentCategory()
                    .blockingFirst()
                    .value
                    ?.apply { notifier.showLastUnfinishedArtNotification(this.id) }
        }
        scheduleWork()
    }
}
