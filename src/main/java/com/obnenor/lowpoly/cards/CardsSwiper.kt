/*
 * Drives automatic card advancing. It combines splash visibility, an enabled flag and a "splash
 * shown" signal. While swiping is enabled and no splash is displayed, it posts a task every 5
 * seconds that runs pendingAction. start() must be called to subscribe, and stop() disposes that
 * subscription.
 */
package com.obnenor.lowpoly.cards

import android.os.Handler
import com.obnenor.lowpoly.main.ui.SplashController
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class CardsSwiper(private val splashController: SplashController) {

    /**
     * The no-argument Handler uses the looper of the thread that constructs this object, so tasks
     * run there.
     */
    private val handler = Handler()
    private var subscription: Disposable? = null
    /**
     * Starts false, so nothing is posted until enableSwipe() is called.
     */
    private val enabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Its value is ignored by the combiner. Each onNext just forces a new combined emission, which
     * restarts the 5 second countdown while enabled.
     */
    private val splashVisibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    var pendingAction: Runnable? = null

    private fun subscribeToSwipeState() {
        // combineLatest emits only after all three sources have emitted. Both subjects have
        // defaults, so the first emission waits for the splash controller.
        this.subscription =
            Observable.combineLatest(
                splashController.visibilityChanges(), enabledSubject.distinctUntilChanged(),
                splashVisibleSubject,
                Function3<Boolean, Boolean, Boolean, Boolean> { displaySplash, isEnabled, _ ->
                    isEnabled && !displaySplash
                }
            ).subscribeBy { isEnabled ->
                Timber.d("swipe enabled = $isEnabled")

                if (isEnabled) {
                    postResume()
                } else {
                    removeResumeCallbacks()
                }
            }
    }

    private fun removeResumeCallbacks() {
        handler.removeCallbacks(resumeTask)
    }

    private fun postResume() {
        // Removing first keeps at most one resume task queued, so repeated emissions reset the
        // timer instead of stacking ticks.
        removeResumeCallbacks()
        handler.postDelayed(resumeTask, 5_000L)
    }

    fun enableSwipe() {
        enabledSubject.onNext(true)
    }

    fun disableSwipe() {
        enabledSubject.onNext(false)
    }

    fun onSplashShown() {
        splashVisibleSubject.onNext(true)
    }

    /**
     * Reschedules itself after each run, so the action repeats every 5 seconds until
     * removeResumeCallbacks() clears it.
     */
    private val resumeTask = Runnable {
        pendingAction?.run()
        postResume()
    }

    fun start() {
        subscribeToSwipeState()
    }

    fun stop() {
        subscription?.dispose()
        subscription = null
    }
}
