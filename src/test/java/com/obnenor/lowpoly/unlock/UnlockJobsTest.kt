/*
 * Runs the app from its start in unlock mode, reached by backdating the package's first install
 * time by three days and granting consent before launch. One test checks that the welcome dialog,
 * found by its tag on the activity's fragment manager, shows on the first session, closes on its
 * button and does not come back over two more sessions. The other goes back to the library, waits
 * for a locked art's rewarded mark and taps the art. It then plays the video from the unlock
 * dialog and expects the tutorial for that art and the art's status to become Unlocked in the
 * repository.
 */
package com.obnenor.lowpoly.unlock

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.mopub.mobileads.MoPubStandIn
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artCell
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.unlock.art.UnlockArtDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 19: unlock mode, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class UnlockJobsTest {

    @get:Rule
    val start = AppStart()

    /**
     * Resets MoPubStandIn after each test so the next test starts from its initial state.
     */
    @After
    fun tearDown() = MoPubStandIn.reset()

    /**
     * Installed three days ago: past the remote config's premium lifetime (3 days, less one), so a
     * non-premium user is in unlock mode. Consent given; the first session starts.
     */
    private fun launchInUnlockMode() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the shadow package manager's firstInstallTime before launch makes the app see an
        // install three days old.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS
        start.grantConsent()
        start.launch()
    }

    private val welcome get() = start.activity.supportFragmentManager.findFragmentByTag("UnlockMessageDialog")

    @Test
    fun theWelcomeDialogShowsOnceInUnlockMode() {
        launchInUnlockMode()
        val dialog = welcome!!.requireView()
        assertEquals("Free pictures!", dialog.findViewById<TextView>(R.id.title).text.toString())
        dialog.findViewById<View>(R.id.button).performClick()
        start.idle()
        assertNull(welcome)

        // the third session runs the unlock check again (the second skips it)
        start.newSession()
        start.newSession()
        assertNull(welcome)
    }

    @Test
    fun aLockedArtShowsTheRewardedMarkAndItsVideoUnlocksAndOpensIt() {
        launchInUnlockMode()
        start.activity.onBackPressed()
        start.idle()
        assertEquals(Screen.Library, start.screen)

        val cell = { start.artCell("animals_3") }
        // The marks are set asynchronously, so this waits until the cell shows the rewarded mark;
        // the premium mark must then be invisible rather than shown beside it.
        start.idleUntil { cell()?.rewardedMark?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, cell()!!.rewardedMark.visibility)
        assertEquals(View.INVISIBLE, cell()!!.premiumMark.visibility)

        cell()!!.itemView.performClick()
        start.idle()
        assertEquals(Screen.Library, start.screen)
        val dialog = start.fragments().filterIsInstance<UnlockArtDialog>().single()
        dialog.requireView().findViewById<View>(R.id.playBtn).performClick()
        start.idleUntil { start.screen == Screen.Tutorial }
        assertEquals(Screen.Tutorial, start.screen)
        assertEquals("animals_3", start.fragment!!.arguments!!.getString("art_id"))
        val arts = GlobalContext.get().koin.get<ArtRepository>()
        // The status may be written after the tutorial screen opens, so it is waited for before
        // the final check.
        start.idleUntil { arts.getArt("animals_3").blockingFirst().value!!.status == PurchaseType.Unlocked }
        assertEquals(PurchaseType.Unlocked, arts.getArt("animals_3").blockingFirst().value!!.status)
    }
}
