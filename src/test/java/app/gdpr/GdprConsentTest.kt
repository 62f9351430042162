/*
 * Robolectric tests that drive the consent dialog from a host FragmentActivity. Accepting through
 * its button updates a separately made GdprConsent, which emits the change and still reports it
 * from a new instance. Its More button starts WebViewActivity, which loads the URL given to the
 * dialog's builder and finishes on close. The dialog is never handed the GdprConsent, so the two
 * meet only through state reached from the application object.
 */
package app.gdpr

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.airbnb.lottie.LottieCompositionFactory
import com.obnenor.core.gdpr.R
import com.obnenor.core.gdpr.ui.GdprDialogFragment
import com.obnenor.core.gdpr.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GdprConsentTest {

    private val privacyUrl = "https://docs.example/lang/policies/privacy-policy/"

    /**
     * commitNow attaches the dialog at once, and idling the main looper runs its posted work, so
     * its views can be found as soon as this returns.
     */
    private fun showConsentScreen(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = GdprDialogFragment.Builder()
            .setMoreUrl(privacyUrl)
            .setLottiePath("animation/consent_animation.json")
            .build()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dialog).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun acceptStoresConsentEmitsItAndKeepsItAfterRestart() {
        val app = RuntimeEnvironment.getApplication()
        val consent = GdprConsent(app)
        // Subscribed before the click, so the recording starts with the current value, false, and
        // then catches the change.
        val emitted = consent.status.test()
        assertFalse(consent.isGranted())

        val activity = showConsentScreen()
        activity.findViewById<Button>(R.id.btnAccept).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        emitted.assertValues(false, true)
        assertTrue(consent.isGranted())
        // a new GdprConsent over the same preferences, as after a restart
        val restarted = GdprConsent(app)
        assertTrue(restarted.isGranted())
        // A fresh stream starts from the stored state, so true is its only value.
        restarted.status.test().assertValues(true)
    }

    @Test
    fun morePageOpensThePrivacyPageAndCloseReturns() {
        val activity = showConsentScreen()
        // the consent screen's animation asset loads
        assertNotNull(LottieCompositionFactory.fromAssetSync(activity, "animation/consent_animation.json").value)
        val more = activity.findViewById<Button>(R.id.btnMore)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()

        // Robolectric records started activities instead of launching them, so the test builds
        // WebViewActivity itself from the recorded intent.
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(privacyUrl, started.getStringExtra("url"))

        val page = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals(privacyUrl, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(View.VISIBLE, page.findViewById<ProgressBar>(R.id.pbLoading).visibility)

        page.findViewById<ImageButton>(R.id.closeBtn).performClick()
        assertTrue(page.isFinishing)
    }
}
