/*
 * Hosts the app's screens and runs its start sequence: on creation it attaches the ad managers and
 * router to the activity, opens a first screen and starts three Rx observers. A consent observer
 * starts the premium manager on each distinct consent value and leaves the consent screen once
 * consent is given. A startup observer waits until a session-state emission and granted consent
 * have both arrived, then either applies a deep link from the intent extras or runs a start flow
 * chosen by the session count. The deepLinkHandled flag links the two, and onStop clears it.
 */
package com.obnenor.lowpoly.main

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.gdpr.GdprConsent
import app.lifecycle.AppLifecycleTracker
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ads.AdsManager
import com.obnenor.lowpoly.ads.InterManager
import com.obnenor.lowpoly.ads.InterTrigger
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.activity.BaseActivity
import com.obnenor.lowpoly.debug.ShakeController
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.main.ui.SplashController
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.unlock.UnlockManager
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject

/**
 * Open so it can be subclassed, while the internal accessors at the end let other code in the
 * module reach its private managers.
 */
open class MainActivity : BaseActivity() {

    private val adsManager: AdsManager by getActivityScope().inject()
    private val interManager: InterManager by getActivityScope().inject()
    private val rewardedManager: RewardedManager by getActivityScope().inject()
    private val unlockManager: UnlockManager by inject()
    private val soundPlayer: SoundPlayer by inject()
    private val shaker: ShakeController by inject()
    private val gdpr: GdprConsent by inject()
    private val splashController: SplashController by getActivityScope().inject()
    private val premiumManager: PremiumManager by inject()
    private val sessionCounter: SessionCounter by inject()
    private val analytics: Analytics by inject()
    /**
     * Set by handleDeepLink once a deep link extra is consumed; while true, the startup observer
     * skips the session-count flow.
     */
    internal var deepLinkHandled = false

    override fun onBackPressed() {
        soundPlayer.playBackward()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The router is attached before the navigator opens any screen below.
        adsManager.attach(this)
        interManager.attach(this)
        rewardedManager.attach(this)
        navigator.router.attach(this)
        // The first screen: the consent screen until consent is given, the Library after.
        if (savedInstanceState == null) {
            // Skipped when the activity is recreated, so a rotation does not open the first screen
            // again.
            if (gdpr.isGranted()) {
                navigator.openDefault()
            } else {
                navigator.openGdpr()
            }
        }
        observeGdprStatus()
        splashController.attach(this)
        // Hidden after a second unless the start flow shows it again first.
        splashController.scheduleAutoHide()
        observeStartupState()
    }

    override fun onStart() {
        super.onStart()
        // Subscribed on every start into stopDisposables, unlike the observers from onCreate,
        // which live in destroyDisposables.
        premiumManager
            .observePurchaseResults()
            .subscribeBy(onNext = ShowPopupAction(this))
            .addTo(stopDisposables)
    }

    override fun onResume() {
        super.onResume()
        // A shake opens the debug screen (the shake controller listens in test mode only).
        shaker.startListening(this) { navigator.openDebug() }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with startListening in onResume, so shakes are only handled while the activity is
        // in the foreground.
        shaker.stopListening()
    }

    override fun onStop() {
        super.onStop()
        // Cleared so the next start runs the start flow unless a new deep link arrives.
        deepLinkHandled = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleDeepLink reads the activity's intent, so it must be replaced first or the old
        // extras would be read.
        setIntent(intent)
        handleDeepLink()
    }

    private fun observeUnlocks() {
        // Of the start-flow callers, only the first session (count 1) leaves the splash alone;
        // from the third session on it is shown again while the unlock check runs.
        if (sessionCounter.count != 1) {
            splashController.showSplash()
        }
        // Checking unlock manager
        unlockManager
            .checkUnlockMode()
            .subscribeBy(onSuccess = UnlockDialogAction(this))
            .addTo(stopDisposables)
    }

    /**
     * Reached only through showStartInterstitialOf.
     */
    private fun showStartInterstitial() {
        interManager
            .request(InterTrigger.OnStart)
            .subscribeBy(onNext = AdLoadStateHandler(this))
            .addTo(destroyDisposables)
    }

    /**
     * distinctUntilChanged keeps repeated equal consent values from calling premiumManager.onStart
     * again; a false value still calls it.
     */
    private fun observeGdprStatus() {
        // GDPR
        gdpr
            .status
            .distinctUntilChanged()
            .subscribeBy(onNext = {
                premiumManager.onStart()
                // Consent given on the consent screen: the app goes on to its default screen.
                if (it && navigator.router.currentScreen == Screen.GDPR) {
                    navigator.openDefault()
                }
            })
            .addTo(destroyDisposables)
    }

    private fun handleDeepLink() {
        // Without consent the extras are left untouched, so the link can still be applied when the
        // startup observer fires after consent.
        if (!gdpr.isGranted()) {
            return
        }
        // -1 is the default and means no deep link.
        val deeplink = intent.getIntExtra("deeplink", -1)
        if (deeplink == -1) {
            return
        }
        deepLinkHandled = true
        // Applied once: a later return to the foreground must not open it again.
        intent.removeExtra("deeplink")
        // Tracked only when a non-negative notification id is present.
        val notif = intent.getIntExtra("notification", -1)
        if (notif >= 0) {
            analytics.trackDeepLink(notif)
        }
        // Any other code opens nothing, yet deepLinkHandled is already true, so the start flow is
        // still skipped.
        when (deeplink) {
            1 -> {
                if (navigator.router.currentScreen != Screen.Library) {
                    navigator.openDefault()
                }
            }
            2 -> navigator.openDefault()
            3 -> {
                val id = intent.getStringExtra("art_id")
                if (!id.isNullOrEmpty()) {
                    navigator.openArt(id, true)
                }
            }
        }
    }

    /**
     * combineLatest fires only after both filtered streams have emitted, and again whenever either
     * emits a new true value. If the session becomes active before consent, it fires when consent
     * arrives. Emissions while the lifecycle is below STARTED are dropped.
     */
    private fun observeStartupState() {
        // handle start state
        Observables.combineLatest(
            AppLifecycleTracker.observeSessionStateChange()
                .filter { it },
            gdpr.status
                .filter { it },// gdpr granted
            { state, gdprGranted ->
                Pair(state, gdprGranted)
            })
            .filter { lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            .subscribeBy(onNext = {
                handleDeepLink()
                if (!deepLinkHandled) {
                    // A deep link replaces the whole start flow. The counter has already counted
                    // this session, so count - 1 is 0 in the first session; 1 skips the unlock
                    // check and interstitial; from 2 on, the unlock check's result (UnlockDialogAction)
                    // picks the unlock dialog, the paywall or the start interstitial.
                    when (sessionCounter.count - 1) {
                        // With count 1 (first session), count - 1 is 0.
                        0 -> {
                            premiumManager.firstInit()
                            observeUnlocks()
                        }
                        1 -> {
                            // second time - ignore unlock & inter
                            premiumManager.secondInit()
                            splashController.hideSplash()
                        }
                        2 -> {
                            premiumManager.secondInit()
                            observeUnlocks()
                        }
                        else -> {
                            // every next time
                            premiumManager.nextInits()
                            observeUnlocks()
                        }
                    }
                }
            })
            .addTo(destroyDisposables)
    }

    /**
     * These accessors expose private members and methods to other code in the module.
     */
    internal fun splashControllerOf() = splashController

    internal fun unlockManagerOf() = unlockManager

    internal fun premiumManagerOf() = premiumManager

    internal fun sessionCounterOf() = sessionCounter

    internal fun interManagerOf() = interManager

    internal fun showStartInterstitialOf() = showStartInterstitial()

    internal fun observeUnlocksOf() = observeUnlocks()
}
