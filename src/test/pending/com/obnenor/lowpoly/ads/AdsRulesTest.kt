// PENDING (not compiled: src/test/pending is no test root). The rule tests of lowpoly/ads, run and
// passing against stand-ins of the classes other areas own; they move to src/test/java once
// PremiumManager (premium), GdprConsent.status, RemoteConfigManager and Analytics (config),
// support.ActivityTracker/AdUnits (bases), fragment/BaseFragment and app.billing.util are in the
// build. To adapt then: premium state through the test's own call (fake here: premium.premium),
// remote config values through the advertizer's Configurator (fake here: settable fields), and
// the analytics assertion through the real Analytics backends (fake here: analytics.events).
package com.obnenor.lowpoly.ads

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import app.gdpr.GdprConsent
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubStandIn
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.ContentSource
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.support.ActivityTracker
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** One of the app's own activities (its class is in the app's package). */
class AdsTestActivity : AppCompatActivity()

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val tracker = ActivityTracker()
    private lateinit var controller: ActivityController<AdsTestActivity>
    private lateinit var gdpr: GdprConsent
    private lateinit var premium: PremiumManager
    private lateinit var remoteConfig: RemoteConfigManager
    private lateinit var analytics: Analytics
    private lateinit var sessionCounter: SessionCounter
    private lateinit var adsManager: AdsManager

    private class CountingAction : PendingAction() {
        var runs = 0
        override fun execute() {
            runs++
        }
    }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        MoPubStandIn.reset()
        app.registerActivityLifecycleCallbacks(tracker)
        controller = Robolectric.buildActivity(AdsTestActivity::class.java).setup()
        gdpr = GdprConsent(app)
        gdpr.grant()
        premium = PremiumManager()
        remoteConfig = RemoteConfigManager()
        analytics = Analytics()
        sessionCounter = SessionCounter(GeneralPreferences(app), gdpr)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        app.unregisterActivityLifecycleCallbacks(tracker)
        MoPubStandIn.reset()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startAds(): AdsManager {
        adsManager = AdsManager(app, premium, remoteConfig, gdpr).also { it.attach(controller.get()) }
        idle()
        return adsManager
    }

    private fun interManager() =
        InterManager(startAds(), remoteConfig, sessionCounter, analytics).also { it.attach(controller.get()) }

    private fun rewardedManager() =
        RewardedManager(startAds(), analytics, tracker).also { it.attach(controller.get()) }

    private fun setSessions(count: Int) = GeneralPreferences(app).session.set(count)

    @Test
    fun rewardRunsOnceAfterACompletedVideo_notAfterCancelOrNoFill() {
        val rewarded = rewardedManager()

        val watched = CountingAction()
        val states = rewarded.requestVideo(ContentSource.GameTips, watched).test()
        idle()
        states.assertValues(RewardedState.Load, RewardedState.Show, RewardedState.Complete)
        assertEquals(1, watched.runs)

        MoPubStandIn.setRewardedClosedEarly(true)
        val closedEarly = CountingAction()
        rewarded.requestVideo(ContentSource.GameTips, closedEarly).test().also { idle() }
            .assertValues(RewardedState.Load, RewardedState.Show, RewardedState.Cancel)

        MoPubStandIn.setLoadFailure(MoPubErrorCode.NO_FILL)
        val noFill = CountingAction()
        rewarded.requestVideo(ContentSource.GameTips, noFill).test().also { idle() }
            .assertValues(RewardedState.Load, RewardedState.ErrorNoFill)

        MoPubStandIn.reset()
        val cancelled = CountingAction()
        rewarded.requestVideo(ContentSource.DailyPic, cancelled)
        rewarded.cancelRequest()
        idle()

        assertEquals(listOf(1, 0, 0, 0), listOf(watched, closedEarly, noFill, cancelled).map { it.runs })
    }

    @Test
    fun rewardWaitsUntilAnOwnActivityIsResumed() {
        val rewarded = rewardedManager()
        val action = CountingAction()

        rewarded.requestVideo(ContentSource.ArtOpen, action).test()
        controller.pause()
        idle()
        assertEquals(0, action.runs)

        controller.resume()
        idle()
        controller.pause().resume()
        idle()
        assertEquals(1, action.runs)
    }

    @Test
    fun startInterstitialRunsLoadReadyShowClose_fromTheSecondSession() {
        remoteConfig.isShowInterstitialOnSessionStart = true
        val inter = interManager()

        setSessions(1)
        assertFalse(inter.shouldShow(InterTrigger.OnStart))

        setSessions(2)
        assertTrue(inter.shouldShow(InterTrigger.OnStart))
        val states = inter.request(InterTrigger.OnStart).test()
        idle()
        states.assertValues(InterState.Load, InterState.Ready, InterState.Show, InterState.Close)
        assertEquals(listOf("inter:SessionStart"), analytics.events)
    }

    @Test
    fun artPickInterstitialWaitsForShowInter() {
        val inter = interManager()

        val states = inter.request(InterTrigger.OnArtPick, show = false).test()
        idle()
        states.assertValues(InterState.Load, InterState.Ready)

        inter.showInter()
        idle()
        states.assertValues(InterState.Load, InterState.Ready, InterState.Show, InterState.Close)
    }

    @Test
    fun noInterstitialForPremiumOrWithoutConsent() {
        val inter = interManager()
        assertTrue(inter.shouldShow(InterTrigger.OnGalleryOpen))

        premium.premium.onNext(true)
        assertFalse(inter.shouldShow(InterTrigger.OnGalleryOpen))
        assertFalse(inter.shouldShow(InterTrigger.OnArtPick))

        premium.premium.onNext(false)
        app.getSharedPreferences("gdpr", 0).edit().putBoolean("granted", false).commit()
        assertFalse(inter.shouldShow(InterTrigger.OnGalleryOpen))
    }

    @Test
    fun noInterstitialPastTheSessionCapOrWithinTheCooldown() {
        remoteConfig.interstitialsPerSession = 1
        remoteConfig.interstitialCooldown = 0
        val inter = interManager()

        inter.request(InterTrigger.OnGalleryOpen).test().also { idle() }
            .assertValues(InterState.Load, InterState.Ready, InterState.Show, InterState.Close)
        inter.request(InterTrigger.OnGalleryOpen).test().also { idle() }
            .assertValues(InterState.Close)

        adsManager.advertizer!!.resetSession()
        adsManager.advertizer!!.configurator.interstitial.coolDownSec.set(60)
        inter.request(InterTrigger.OnGalleryOpen).test().also { idle() }
            .assertValues(InterState.Close)
    }
}
