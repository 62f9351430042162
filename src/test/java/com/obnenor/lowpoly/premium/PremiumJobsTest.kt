/*
 * Exercises the paywall against the billing layer driven by BillingStandIn in three ways: the
 * weekly subscribe button with no purchase, a purchase returned by the flow, and a premium status
 * set directly. Each test first reaches the paywall through a first session with consent already
 * given. It then checks the launched SKU, the checkout log line, the congratulation dialog, the
 * current Screen and PremiumManager's status. BillingStandIn is reset after every test, so a
 * queued purchase or response does not reach the next one.
 */
package com.obnenor.lowpoly.premium

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artCell
import com.obnenor.lowpoly.ads.PremiumManager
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
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PremiumJobsTest {

    @get:Rule
    val start = AppStart()

    /**
     * Resolved from the global Koin container on each read.
     */
    private val premium get() = GlobalContext.get().koin.get<PremiumManager>()

    @After
    fun tearDown() = BillingStandIn.reset()

    /** A first session with consent given earlier: it opens with the paywall. */
    private fun launchAtThePaywall() {
        start.grantConsent()
        start.launch()
        assertEquals(Screen.Premium, start.screen)
    }

    private fun subscribe() {
        start.click("Subscribe weekly")
        // The billing flow is launched some time after the click, so the looper is idled until a
        // SKU shows up, then once more so its result is delivered.
        start.idleUntil { BillingStandIn.getLaunchedSkus().isNotEmpty() }
        start.idle()
    }

    @Test
    fun subscribeStartsTheWeeklyFlowAndUnpaidTheAppStaysFree_closeGoesBack() {
        launchAtThePaywall()

        subscribe()
        assertEquals(listOf("lowpoly_weekly"), BillingStandIn.getLaunchedSkus())
        // With no purchase queued, the flow only logs the checkout. The status stays free, the
        // paywall stays open and no dialog appears.
        start.idleUntil { checkoutLogged() }
        assertTrue(checkoutLogged())
        assertFalse(premium.isPremium())
        assertEquals(Screen.Premium, start.screen)
        assertEquals(null, congrats())

        // Close leaves the paywall for the Library under it.
        start.activity.findViewById<View>(R.id.close).performClick()
        start.idle()
        assertEquals(Screen.Library, start.screen)
    }

    @Test
    fun aPurchaseFromTheFlowShowsTheCongratulationPopupAndClosesThePaywall() {
        launchAtThePaywall()
        // Queues a subscription purchase for the next billing flow to return.
        BillingStandIn.givePurchase(BillingClient.SkuType.SUBS, Purchase(
            """{"orderId":"GPA.1234-5678-9012-34567","productId":"lowpoly_weekly","purchaseToken":"token-1"}""", "c2lnbmF0dXJl"))

        subscribe()
        start.idleUntil { congrats()?.dialog?.isShowing == true }
        val popup = congrats()!!
        assertEquals("Welcome to Premium!", popup.requireView().findViewById<TextView>(R.id.title).text.toString())
        // The paywall is already closed behind the dialog.
        assertEquals(Screen.Library, start.screen)

        popup.requireView().findViewById<View>(R.id.button).performClick()
        start.idle()
        // The button dismisses the dialog, so the lookup by tag finds nothing.
        assertEquals(null, congrats())
    }

    @Test
    fun premiumSetByTheTestClosesThePaywallUnlocksPaidArtsAndRemovesAds() {
        launchAtThePaywall()
        // The status is set straight into SubscriptionManager, with no billing flow involved.
        SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(true))
        start.idle()
        assertTrue(premium.isPremium())
        assertEquals(Screen.Library, start.screen)

        // flowers_3 is a paid art of the "New" category: no lock mark, and a tap opens it
        val paid = start.artCell("flowers_3")!!
        assertEquals(View.INVISIBLE, paid.premiumMark.visibility)
        paid.itemView.performClick()
        start.idle()
        // For a premium user, a tap on a paid art opens the Tutorial screen.
        assertEquals(Screen.Tutorial, start.screen)
        start.activity.onBackPressed()
        start.idle()

        // with the billing service unreachable, the foreground re-checks keep the status
        BillingStandIn.setQueryResponse(BillingClient.BillingResponse.SERVICE_UNAVAILABLE)
        // Three returns to the foreground while the status query fails. A failed query must not
        // drop premium, and a premium user gets no interstitial.
        repeat(3) { start.newSession() }
        assertTrue(premium.isPremium())
        val ads = RuntimeEnvironment.getApplication().getSharedPreferences("advertizer", Context.MODE_PRIVATE)
        assertEquals(0L, ads.getLong("last_shown_time_interstitial", 0))
        // the fourth session would open with the paywall
        assertEquals(Screen.Library, start.screen)
    }

    /**
     * Looks only at the Answers tag, for the checkout event whose source is the first-session
     * paywall.
     */
    private fun checkoutLogged() = ShadowLog.getLogsForTag("Answers")
        .any { "Initiated Checkout" in it.msg && "Source=First Session Subscription Screen" in it.msg }

    /**
     * Null when no fragment has that tag or it is not a CongratsDialog.
     */
    private fun congrats() = start.activity.supportFragmentManager.findFragmentByTag("CongratsDialog") as? CongratsDialog
}
