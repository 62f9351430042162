/*
 * Chooses one random paid art as the daily free pic and runs a repeating WorkManager job that
 * posts a notification while such a pic is available. observeDailyPic combines the stored unlock
 * time, premium state and remote-config enablement. It saves the chosen id in GeneralPreferences
 * so later emissions reuse it. The worker calls notifyIfPicReady, which reads one emission and
 * then enqueues the next job, so each run schedules the following one. refreshCurrentPic clears
 * the stored id after unlocking, which restarts the cooldown.
 */
package com.obnenor.lowpoly.dailypic

import android.annotation.SuppressLint
import android.text.format.DateUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Random
import java.util.concurrent.TimeUnit

class DailyPicManager(
    private val artRepository: ArtRepository,
    private val generalPrefs: GeneralPreferences,
    private val remoteConfig: RemoteConfigManager,
    private val notifier: Notifier,
    private val premiumManager: PremiumManager,
    private val workScheduler: NotificationTimeCalculator
) {

    companion object {
        /**
         * Delay before the notification work gets scheduled
         */
        private const val ART_LOCK_DELAY_SECONDS = 5L

        private const val WORKER_TAG = "DailyPickNotificationWorker"
    }

    fun observeDailyPic(): Observable<Optional<Art>> {
        // Re-evaluated on every remote config update and seeded with the current value, so
        // combineLatest can emit before any update arrives.
        val enabledObs = remoteConfig.updates.map { isEnabled() }.startWith(isEnabled()).distinctUntilChanged()
        val unlockTimeObs = generalPrefs.dailyPicUnlockTime.asObservable()
        val isPremiumObs = premiumManager.observeSubscription()

        return Observables.combineLatest(unlockTimeObs, isPremiumObs, enabledObs)
        .map { (unlockTime, isPremium, enabled) ->
            if (!enabled || isPremium) {
                // Disabled, or premium - don't show this pic
                return@map ""
            } else {
                val currentId = generalPrefs.dailyPicId.get()
                val shouldUnlock = when {
                    currentId.isEmpty() && unlockTime != null && unlockTime == 0L -> {
                        // Initial state, unlock now
                        true
                    }
                    // A null unlockTime makes isCooldownOver fall back to the stored preference
                    // value.
                    currentId.isEmpty() && isCooldownOver(unlockTime) -> {
                        // No image and the cooldown is over - unlock new
                        true
                    }
                    // Blocks on the repository's first emission; once the stored pic is no longer
                    // locked, a new one is drawn.
                    currentId.isNotEmpty() && !artRepository.isArtLocked(currentId).blockingFirst() -> {
                        // Last image is now not locked, pick new
                        true
                    }
                    else -> false
                }
                // The stored id is kept unless an unlock is due. A new id is saved before
                // returning so the next emission reuses it. With no paid arts the empty id is
                // stored and the stream emits an empty Optional.
                val picId = currentId.takeIf { !shouldUnlock } ?: pickRandomPicId().also {
                    generalPrefs.dailyPicId.set(it)
                }
                return@map picId
            }

        }.switchMap { id ->
            if (id.isEmpty()) Observable.just(Optional.empty()) else artRepository.getArt(id).take(1)
        }.subscribeOn(Schedulers.io()).distinctUntilChanged()
    }

    /**
     * Picks uniformly from the first emitted list, e.g. three arts give an index from 0 to 2.
     */
    private fun pickRandomPicId(): String {
        val paidArts = artRepository.observePaidArts().blockingFirst()
        if (paidArts.isEmpty()) return ""
        return paidArts[Random().nextInt(paidArts.size)].id
    }

    /**
     * A zero or negative interval disables the feature.
     */
    private fun isEnabled() = remoteConfig.getDailyFreePicInterval() > 0

    /**
     * Existing tagged jobs are cancelled first, so each call leaves one job from this method
     * pending. The delay is the computed target minus the current time.
     */
    private fun enqueueNotificationWork() {
        val workManager = WorkManager.getInstance()
        workManager.cancelAllWorkByTag(WORKER_TAG)

        val targetTimeMillis = workScheduler.computeNextTriggerMillis(20, 40)
        val millis = (targetTimeMillis - System.currentTimeMillis())
        Timber.d("schedule work [$WORKER_TAG] at 20:40 (delay = $millis ms)")
        val work = OneTimeWorkRequest.Builder(DailyPickNotificationWorker::class.java)
            .setInitialDelay(millis, TimeUnit.MILLISECONDS)
            .addTag(WORKER_TAG)
            .build()
        workManager.enqueue(work)
    }

    /**
     * The interval is in hours, so 24 gives 86,400,000 ms, and a pick unlocked 23 hours ago is
     * still cooling down.
     */
    private fun isCooldownOver(unlockTimeParam: Long?): Boolean {
        val unlockTime = unlockTimeParam ?: generalPrefs.dailyPicUnlockTime.get()
        val intervalMillis = remoteConfig.getDailyFreePicInterval() * DateUtils.HOUR_IN_MILLIS
        val current = System.currentTimeMillis()
        return current - unlockTime >= intervalMillis
    }

    /**
     * Subscription waits the given seconds before enqueueing on the computation scheduler; the
     * result is not kept.
     */
    private fun runAfterDelay(seconds: Long) {
        Completable.fromRunnable {
            enqueueNotificationWork()
        }.subscribeOn(Schedulers.computation())
                .delaySubscription(seconds, TimeUnit.SECONDS)
                .subscribe()
    }

    /**
     * Blocks until observeDailyPic emits, then always reschedules, whether or not a notification
     * was shown.
     */
    fun notifyIfPicReady() {
        Timber.d("handleNotificationWork")
        val daily = observeDailyPic().blockingFirst()
        if (daily.value != null) {
            Timber.d("Notify about daily pic")
            notifier.showDailyArtNotification()
        } else {
            Timber.d("No daily pic notification")
        }
        enqueueNotificationWork()
    }

    @SuppressLint("CheckResult")
    fun scheduleDelayedRefresh() {
        runAfterDelay(ART_LOCK_DELAY_SECONDS)
    }

    fun rescheduleWork() {
            enqueueNotificationWork()
    }

    /**
     * Does nothing without a stored pick. If unlocking fails, the preferences stay unchanged and
     * the error is only logged.
     */
    fun refreshCurrentPic() {
        val dailyPicId = generalPrefs.dailyPicId.get()
        if (dailyPicId.isEmpty()) return
        artRepository.unlockArt(dailyPicId, force = true)
                .doOnComplete {
                    // Once unlocked, the pick is cleared and the cooldown restarts from now.
                    generalPrefs.dailyPicId.set("")
                    generalPrefs.dailyPicUnlockTime.set(System.currentTimeMillis())
                }.subscribe({}, { Timber.e(it) })
    }

}
