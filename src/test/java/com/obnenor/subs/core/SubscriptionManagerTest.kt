/*
 * Tests the process-wide SubscriptionManager against BillingStandIn under Robolectric, with
 * WorkManager initialized for its scheduled checks. setUp sets an unpaid status, records each
 * status and purchase event the manager emits, and drains the first status so that only changes
 * made by the test remain. The tests cover three cases: a purchase flow that finishes but whose
 * sync refuses the purchase, a flow without a purchase that reports failure, and a sync error that
 * keeps a paid status and enqueues the unique daily check. Waiting goes through idleUntil, which
 * pumps the main looper while the library's background thread works.
 */
package com.obnenor.subs.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import app.billing.purchase.PurchaseResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.obnenor.lowpoly.AppStart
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
import org.robolectric.annotation.Config
import subs.billing.PurchaseSyncTask

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionManagerTest {

    private val jobs = CompositeDisposable()
    private val statuses = mutableListOf<Boolean>()
    private val events = mutableListOf<PurchaseResult>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        try {
            // WorkManager.initialize throws IllegalStateException when it is already initialized
            // in the process; that exception is ignored so each test can call it.
            WorkManager.initialize(app, Configuration.Builder().build())
        } catch (alreadyInitialized: IllegalStateException) {
        }
        BillingStandIn.reset()
        // The library is a process-wide object: the first test initializes it, later calls are ignored.
        SubscriptionManager.initialize(app) { it.orderId = "BILLING_PUBLIC_KEY_PLACEHOLDER" }
        SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(false))
        // With a condition that is always true, this runs the looper once, letting the posted
        // status update land before subscribing.
        idleUntil { true }
        SubscriptionManager.subscriptionStatusObservable.subscribe { statuses += it.isSubscribed }.addTo(jobs)
        SubscriptionManager.eventFlow.subscribe { events += it }.addTo(jobs)
        idleUntil { statuses.isNotEmpty() }
        // A value arrives on subscribing; clearing it leaves only the statuses emitted during the
        // test.
        statuses.clear()
    }

    @After
    fun tearDown() {
        // Lets the library finish its posted and delayed work (the idle connection closes after 2 s).
        idleUntil { true }
        // idleFor also advances the looper's clock by 3 seconds, which runs delayed tasks such as
        // the idle connection closing after 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        jobs.clear()
        BillingStandIn.reset()
        AppStart.reset()
    }

    @Test
    fun `a purchase from the flow is synced, fails the signature check with the placeholder key and stays unpaid`() {
        val purchase = Purchase(
            """{"orderId":"GPA.1234-5678-9012-34567","packageName":"com.obnenor.lowpoly","productId":"lowpoly_weekly","purchaseTime":1,"purchaseToken":"token-1","autoRenewing":true}""",
            "c2lnbmF0dXJl"
        )
        // The flow is given this subscription purchase, whose signature does not verify against
        // the key set in setUp.
        BillingStandIn.givePurchase(BillingClient.SkuType.SUBS, purchase)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        SubscriptionManager.purchase(activity, "lowpoly_weekly")
        // Waits for a false after the last true, meaning the paid status set by the flow has been
        // undone by the sync.
        idleUntil { true in statuses && statuses.lastIndexOf(true) < statuses.lastIndex }

        assertEquals(listOf("lowpoly_weekly"), BillingStandIn.getLaunchedSkus())
        assertEquals(listOf(PurchaseResult.success("lowpoly_weekly")), events)
        // Set paid by the finished flow, then unpaid again by the sync that refused the purchase.
        assertEquals(false, statuses.last())
        assertFalse(SubscriptionManager.subscriptionStatus2.isSubscribed)
    }

    @Test
    fun `an unpaid flow reports a failure and leaves the status unpaid`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        SubscriptionManager.purchase(activity, "lowpoly_weekly")
        idleUntil { events.isNotEmpty() }

        assertEquals(listOf("lowpoly_weekly"), BillingStandIn.getLaunchedSkus())
        assertEquals(listOf(PurchaseResult.failure()), events)
        assertFalse(SubscriptionManager.subscriptionStatus2.isSubscribed)
    }

    @Test
    fun `a sync error keeps the current status and schedules the daily check`() {
        SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(true))
        // The purchase query reports the service as unavailable, so the sync ends in an error.
        BillingStandIn.setQueryResponse(BillingClient.BillingResponse.SERVICE_UNAVAILABLE)
        var done = false

        SubscriptionManager.checkSubscriptions { done = true }
        idleUntil { done }
        // Also feeds an error result straight into a PurchaseCallback; the status must still stay
        // paid after that.
        PurchaseCallback(null).invoke(PurchaseSyncTask.SyncResult.forError())
        idleUntil { true }

        assertTrue(SubscriptionManager.subscriptionStatus2.isSubscribed)
        assertFalse(statuses.contains(false))
        val app = RuntimeEnvironment.getApplication()
        // Exactly one work item exists under the unique name, so the daily check is scheduled
        // once.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("subs_check_name").get().size)
    }

    /** Runs the main looper until [done], while the library's background thread does its part. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        } while (System.currentTimeMillis() < deadline)
        throw AssertionError("timed out")
    }
}
