/*
 * Drives the whole app through the AppStart rule under Robolectric with the real App class, and
 * checks the start flow: consent on first launch, the order of paywall and interstitial across
 * sessions, the back stack, restoring a recreated activity, and routing of deep links. Each test
 * launches or re-launches through the rule, idles the main looper, then reads the current Screen,
 * the visible texts or the log. The assertions expect every test to begin with no consent and a
 * session count of zero.
 */
package com.obnenor.lowpoly.main

import android.content.Context
import android.content.Intent
import android.view.View
import com.obnenor.core.gdpr.ui.WebViewActivity
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ads.SessionCounter
import com.obnenor.lowpoly.router.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class StartTest {

    @get:Rule
    val start = AppStart()

    /**
     * Builds the intent a notification tap sends, where the deeplink code picks the screen: 1 and
     * 2 end on the Library and 3 with an art id on the Game, as the deep-link test shows. A null
     * art id is still put as a null String extra.
     */
    private fun deepLink(code: Int, artId: String? = null) =
        Intent(Intent.ACTION_MAIN).putExtra("deeplink", code).putExtra("notification", 7).putExtra("art_id", artId)

    /**
     * Reads R.id.splash on the current activity, so it is only valid after a launch.
     */
    private val splashShown get() = start.activity.findViewById<View>(R.id.splash).visibility == View.VISIBLE

    @Test
    fun firstStartAsksForConsentAcceptOpensTheLibraryAndLaterStartsGoStraightThere() {
        start.launch()
        assertEquals(Screen.GDPR, start.screen)
        // The splash goes away only after the looper has run, so the test waits for it instead of
        // asserting right after launch.
        start.idleUntil { !splashShown }
        assertFalse(splashShown)
        start.click("Privacy policy")
        // The privacy link starts a separate WebViewActivity and leaves the screen unchanged. The
        // shadow records that started intent.
        assertEquals(WebViewActivity::class.java.name, shadowOf(start.activity).nextStartedActivity.component!!.className)

        start.click("Accept")
        // the first session opens with the paywall, over the Library
        assertEquals(Screen.Premium, start.screen)
        // Back from the paywall lands on the Library it was opened over.
        start.activity.onBackPressed()
        start.idle()
        assertEquals(Screen.Library, start.screen)
        assertTrue(start.texts().containsAll(listOf("New", "Animals", "Flowers")))

        // A second launch finds consent already stored and no paywall due, so the Library comes
        // first and no Accept button is shown.
        start.launch()
        assertEquals(Screen.Library, start.screen)
        assertFalse("Accept" in start.texts())
        start.idleUntil { !splashShown }
        assertFalse(splashShown)
    }

    @Test
    fun sessionsAreCountedOnlyWithConsentAndEachStartIsLoggedWithThePaidStatus() {
        val counter = GlobalContext.get().koin.get<SessionCounter>()
        // Counts logged session starts of a free user. One is logged even before consent, while
        // the counter moves only after Accept.
        fun sessionStarts() = ShadowLog.getLogs().count { "Session Start" in it.msg && "Status=Free" in it.msg }
        start.launch()
        assertEquals(0, counter.count)
        assertEquals(1, sessionStarts())

        start.click("Accept")
        assertEquals(1, counter.count)
        // Each further session adds one to both the counter and the logged starts.
        start.newSession()
        assertEquals(2, counter.count)
        assertEquals(2, sessionStarts())
    }

    @Test
    fun backPopsTheBackStackAndAtTheRootFinishesTheActivity() {
        start.launchToLibrary()
        assertEquals(Screen.Library, start.screen)
        assertFalse(start.activity.isFinishing)
        start.activity.onBackPressed()
        // At the root there is nothing to pop, so back finishes the activity.
        assertTrue(start.activity.isFinishing)
    }

    @Test
    fun aRecreatedActivityKeepsItsScreenAndTheDefaultScreenClearsTheBackStack() {
        start.launchToLibrary()
        start.activity.navigator.openArt("animals_1", true)
        start.idle()
        // Recreating rebuilds the activity, so the Game screen and its art_id argument must come
        // back from saved state.
        start.recreate()
        assertEquals(Screen.Game, start.screen)
        assertEquals("animals_1", start.fragment!!.arguments!!.getString("art_id"))

        // openDefault clears the back stack, so the next back press finishes the activity rather
        // than returning to the Game.
        start.activity.navigator.openDefault()
        start.idle()
        start.activity.onBackPressed()
        assertTrue(start.activity.isFinishing)
    }

    @Test
    fun eachDeepLinkOpensItsScreenOnceInsteadOfTheStartFlow() {
        // Consent is given first, so the deep link replaces the normal start flow rather than the
        // consent screen.
        start.grantConsent()
        start.launch(deepLink(2))
        assertEquals(Screen.Library, start.screen)

        start.newIntent(deepLink(3, "animals_1"))
        assertEquals(Screen.Game, start.screen)
        val game = start.fragment
        // A new session must not handle the same deep link again, so the very same Game fragment
        // instance stays.
        start.newSession()
        assertSame(game, start.fragment)

        start.newIntent(deepLink(1))
        assertEquals(Screen.Library, start.screen)
    }

    @Test
    fun sessionsStartWithThePaywallThenNothingThenTheInterstitialThenThePaywallAgain() {
        // The ad code stores the interstitial's last shown time in this file, and 0 means none has
        // been shown.
        val ads = RuntimeEnvironment.getApplication().getSharedPreferences("advertizer", Context.MODE_PRIVATE)
        start.launchToLibrary()

        // The session after the one launchToLibrary opened shows neither the paywall nor an
        // interstitial.
        start.newSession()
        assertEquals(Screen.Library, start.screen)
        assertFalse(splashShown)
        assertEquals(0L, ads.getLong("last_shown_time_interstitial", 0))

        // The next session shows the interstitial, which sets the stored time above zero.
        start.newSession()
        assertEquals(Screen.Library, start.screen)
        assertTrue(ads.getLong("last_shown_time_interstitial", 0) > 0)
        assertFalse(splashShown)

        // The session after that opens with the paywall again.
        start.newSession()
        assertEquals(Screen.Premium, start.screen)
    }
}
