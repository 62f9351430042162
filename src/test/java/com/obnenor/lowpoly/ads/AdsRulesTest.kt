package com.obnenor.lowpoly.ads

import android.view.View
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubStandIn
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.analytics.ContentSource
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.router.Screen
import com.obnenor.subs.core.SubscriptionManager
import com.obnenor.subs.core.SubscriptionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** The ad rules on the app's own managers, from its start (remote config at its defaults). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AdsRulesTest {

    @get:Rule
    val start = AppStart()

    /**
     * The advertizer's preferences; its last_shown_time_interstitial entry drives the cooldown
     * shared by every interstitial trigger.
     */
    private val adsPrefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("advertizer", 0)

    private class CountingAction : PendingAction() {
        var runs = 0
        override fun execute() {
            runs++
        }
    }

    @After
    fun tearDown() {
        Timber.uprootAll()
        MoPubStandIn.reset()
    }

    private fun interManager() = start.activity.interManagerOf()

    /**
     * Subscribes, drains the looper so the whole sequence arrives, and returns every state
     * emitted.
     */
    private fun InterManager.states(trigger: InterTrigger) = request(trigger).test().also { start.idle() }.values()

    /**
     * The sequence of an interstitial that is actually shown; a blocked request emits only Close.
     */
    private val shown = listOf(InterState.Load, InterState.Ready, InterState.Show, InterState.Close)

    @Test
    fun rewardRunsOnceAfterTheVideoCompletes_notAfterACancelOrNoFill() {
        start.launchToLibrary()
        val rewarded = start.activity.getActivityScope().get<RewardedManager>()
        fun request() = CountingAction().also { rewarded.requestVideo(ContentSource.GameTips, it).test(); start.idle() }

        val watched = request()
        MoPubStandIn.setRewardedClosedEarly(true)
        val closedEarly = request()
        // Clears the early close so it does not carry over into the no-fill case.
        MoPubStandIn.reset()
        MoPubStandIn.setLoadFailure(MoPubErrorCode.NO_FILL)
        val noFill = request()
        MoPubStandIn.reset()
        val cancelled = CountingAction()
        rewarded.requestVideo(ContentSource.DailyPic, cancelled)
        // Cancelled before any idle, so the request ends before its video loads; of the four
        // actions, only the completed video's runs, giving [1, 0, 0, 0].
        rewarded.cancelRequest()
        start.idle()

        assertEquals(listOf(1, 0, 0, 0), listOf(watched, closedEarly, noFill, cancelled).map { it.runs })
    }

    @Test
    fun noInterstitialWithoutConsentOrForPremium() {
        // Without consent, shouldShow is false and a request just emits Close.
        start.launch()
        assertFalse(interManager().shouldShow(InterTrigger.OnGalleryOpen))
        assertEquals(listOf(InterState.Close), interManager().states(InterTrigger.OnGalleryOpen))

        start.click("Accept")
        assertTrue(interManager().shouldShow(InterTrigger.OnGalleryOpen))

        // Premium blocks every trigger, and because nothing is shown the stored last-shown time
        // stays at its 0 default.
        SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(true))
        start.idle()
        assertFalse(interManager().shouldShow(InterTrigger.OnGalleryOpen))
        assertFalse(interManager().shouldShow(InterTrigger.OnArtPick))
        assertEquals(listOf(InterState.Close), interManager().states(InterTrigger.OnGalleryOpen))
        assertEquals(0L, adsPrefs.getLong("last_shown_time_interstitial", 0))
    }

    @Test
    fun noInterstitialWithinTheCooldownOrPastTheSessionCap_untilTheNextSession() {
        start.launchToLibrary()
        // remote config defaults: a 10 s cooldown, 6 interstitials a session
        assertEquals(shown, interManager().states(InterTrigger.OnGalleryOpen))
        // The second request falls within the cooldown of the first.
        assertEquals(listOf(InterState.Close), interManager().states(InterTrigger.OnGalleryOpen))

        // the test moves the shared cooldown clock back instead of waiting it out
        fun coolDown() = adsPrefs.edit().putLong("last_shown_time_interstitial", 1).commit()
        // Five more after the first reach the cap of six, so the seventh is refused even with the
        // cooldown cleared.
        repeat(5) {
            coolDown()
            assertEquals(shown, interManager().states(InterTrigger.OnGalleryOpen))
        }
        coolDown()
        assertEquals(listOf(InterState.Close), interManager().states(InterTrigger.OnGalleryOpen))

        // A new session resets the count, so the cap no longer applies.
        start.newSession()
        coolDown()
        assertEquals(shown, interManager().states(InterTrigger.OnGalleryOpen))
    }

    @Test
    fun startInterstitialDrivesTheSplashThroughLoadReadyShowClose() {
        // Collects the interstitial state log lines so the OnStart trigger's sequence can be
        // compared as text.
        val states = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("Inter state")) states += message
            }
        })
        start.launchToLibrary()
        // launchToLibrary is the first session and this is the second, so the newSession below
        // opens the third.
        start.newSession()
        val splash = mutableListOf<Boolean>()
        start.activity.splashControllerOf().visibilityChanges().subscribe { splash += it }
        states.clear()

        start.newSession()

        assertEquals(shown.map { "Inter state : $it [OnStart]" }, states)
        // The splash goes hidden, shown, hidden around the start interstitial and ends GONE.
        assertEquals(listOf(false, true, false), splash)
        assertEquals(View.GONE, start.activity.findViewById<View>(R.id.splash).visibility)
        // The analytics event is logged asynchronously, so the test waits for it for up to twenty
        // seconds.
        start.idleUntil { answers("Interstitial Showed", "Session Start") }
        assertTrue(answers("Interstitial Showed", "Session Start"))

        // the fourth session opens with the paywall instead, even past the cooldown
        states.clear()
        // The cooldown is cleared, so only the session rule can explain why no interstitial is
        // shown.
        adsPrefs.edit().putLong("last_shown_time_interstitial", 1).commit()
        start.newSession()
        assertEquals(Screen.Premium, start.screen)
        assertEquals(emptyList<String>(), states)
    }

    private fun answers(vararg parts: String) =
        ShadowLog.getLogsForTag("Answers").any { log -> parts.all { it in log.msg } }
}
