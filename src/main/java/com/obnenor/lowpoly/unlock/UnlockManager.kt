/*
 * Decides when the app is in unlock mode and sends a one-time notification about it through
 * WorkManager. Unlock mode combines remote config, subscription state, a debug force switch and
 * install age, and it is rechecked on a timer and on activity starts. observeUnlock must be called
 * once at startup. It schedules the first work and clears the shown flags whenever the mode turns
 * off. The scheduled UnlockNotificationWorker calls handleNotificationWork, which shows the
 * notification and then schedules again. The two shown flags are shared state: while either one is
 * set, nothing new is scheduled.
 */
package com.obnenor.lowpoly.unlock

import android.annotation.SuppressLint
import android.text.format.DateUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.notification.NotificationTimeCalculator
import com.obnenor.lowpoly.notification.Notifier
import com.obnenor.lowpoly.support.ActivityTracker
import com.obnenor.lowpoly.support.PackageChecker
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit

class UnlockManager(
    private val remoteConfig: RemoteConfigManager,
    private val premiumManager: PremiumManager,
    private val deviceInfo: PackageChecker,
    private val notifier: Notifier,
    private val generalPrefs: GeneralPreferences,
    private val artRepository: ArtRepository,
    private val tweaks: DebugSettings,
    private val workScheduler: NotificationTimeCalculator,
    private val activityTracker: ActivityTracker
) {

    /**
     * Once this is set, checkUnlockMode returns false and no new work is scheduled until
     * observeUnlock clears the flag.
     */
    fun markDialogShown() {
        generalPrefs.unlockDialogShown.set(true)
    }

    private fun wasUnlockShown(): Boolean {
        return generalPrefs.unlockNotificationShown.get() || generalPrefs.unlockDialogShown.get()
    }

    private fun observeIsEnabled(): Observable<Boolean> {
        // startWith supplies the current config value, so combineLatest can emit before any config
        // update arrives.
        val configObs = remoteConfig.updates
            .map { remoteConfig.isContentRewardingEnabled }
            .startWith(remoteConfig.isContentRewardingEnabled)
            .distinctUntilChanged()
        // forceUnlock always wins. Otherwise the mode is on only when config allows it and there
        // is no subscription; for example, config true with subscribed true gives false.
        return Observables.combineLatest(
            configObs,
            premiumManager.observeSubscription(),
            tweaks.observeForceUnlockMode()
        ) { isEnabledInConfig, subscribed, forceUnlock ->
            if (forceUnlock) true else isEnabledInConfig && !subscribed
        }
            .distinctUntilChanged()
    }

    private fun scheduleUnlockWork() {
        if (wasUnlockShown()) {
            return
        }

        val workManager = WorkManager.getInstance()
        val tag = UnlockNotificationWorker::class.java.simpleName

        // Cancelling by tag first leaves only one pending request, even though startup, the worker
        // and resets all call this method.
        workManager.cancelAllWorkByTag(tag)

        val hour = 11
        val minute = 40
        // The delay is the next computed 11:40 trigger time minus now, in milliseconds.
        val delayTillNotification = workScheduler.computeNextTriggerMillis(hour, minute) - System.currentTimeMillis()
        Timber.d("schedule work [$tag] at $hour:$minute (delay = $delayTillNotification ms)")

        val request = OneTimeWorkRequest.Builder(UnlockNotificationWorker::class.java)
            .setInitialDelay(delayTillNotification, TimeUnit.MILLISECONDS)
            .addTag(tag)
            .build()
        workManager.enqueue(request)
    }

    fun checkUnlockMode(): Single<Boolean> {
        if (generalPrefs.unlockDialogShown.get()) {
            return Single.just(false)
        }

        // This waits for the first combined value and fails if the stream completes without
        // emitting.
        return isInUnlockMode().take(1).singleOrError()
    }

    fun handleNotificationWork() {
        Timber.d("handleNotificationWork")

        if (wasUnlockShown().not()) {
            // This blocks the worker thread until isInUnlockMode emits its first value.
            if (isInUnlockMode().blockingFirst()) {
                notifier.showFreePicsNotification()

                generalPrefs.unlockNotificationShown.set(true)
                Timber.d("show unlock notification")
            } else {
                Timber.d("ignore unlock notification")
            }
        } else {
            Timber.d("ignore unlock notification")
        }

        // This always runs. After a notification flag is set, scheduleUnlockWork returns at once,
        // so the chain of work ends.
        scheduleUnlockWork()
    }

    fun reschedule() {
        scheduleUnlockWork()
    }

    @SuppressLint("CheckResult")
    fun observeUnlock() {
        // The first scheduling is delayed by 5 seconds after this call.
        Observable.just(1).delay(5, TimeUnit.SECONDS)
            .subscribeBy { scheduleUnlockWork() }

        // When unlock mode gets disabled, reset the shown flags so it can be offered again later
        observeIsEnabled()
            .skip(1)
            .filter(IsFalsePredicate)
            .subscribeBy {
                // skip(1) drops the state that exists at subscription, so only later switches to
                // disabled reach this block.
                generalPrefs.unlockNotificationShown.set(false)
                generalPrefs.unlockDialogShown.set(false)
                scheduleUnlockWork()
            }
    }

    fun isInUnlockMode(): Observable<Boolean> {
        // Periodic tick so the install-age condition gets re-evaluated
        val checkSignal = Observable.interval(10, TimeUnit.MINUTES).startWith(1)
        // The tick and the activity-start values are ignored. Each emission only forces the
        // install-age check to run again.
        return Observables.combineLatest(
            observeIsEnabled(),
            tweaks.observeForceUnlockMode(),
            checkSignal,
            activityTracker.startedStream(untilReleased = true)
        ) { enabledInConfig, forceUnlock, _, _ ->
            if (forceUnlock) {
                true
            } else if (enabledInConfig) {
                val premiumLifetimeDays = remoteConfig.premiumLifetimeDays
                // For example, 3 lifetime days gives (3 - 1) * 86,400,000 = 172,800,000 ms, so the
                // mode turns on 2 days after install.
                val premiumLifetimeMillis = (premiumLifetimeDays - 1) * DateUtils.DAY_IN_MILLIS
                val timeSinceInstall = System.currentTimeMillis() - deviceInfo.getInstallTime()
                timeSinceInstall >= premiumLifetimeMillis
            } else {
                false
            }
        }
            .distinctUntilChanged()
    }

    fun unlockArtwork(artId: String) {
        // The returned stream is subscribed with no handlers, so the caller never learns its
        // outcome.
        artRepository.unlockArt(artId).subscribe()
    }

}
