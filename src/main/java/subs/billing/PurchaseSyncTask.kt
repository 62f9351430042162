/*
 * Reconciles the first current subscription purchase from the billing client with the values kept
 * in the preference store, and reports the outcome as a SyncResult. start records the restore mode
 * and optional product details, then execute waits for the connection. performWork runs the query
 * on the single background scheduler thread and passes the result to complete on the main thread.
 * Along the way the purchase token, tracked order id and trial order id preferences are rewritten,
 * and handlePurchase sends analytics events for an order id not yet tracked. start writes its
 * fields before execute registers the task, so they are set before the query reads them.
 */
package subs.billing

import android.annotation.SuppressLint
import android.content.Context
import app.analytics.AnalyticsManager
import app.fakepayments.PurchaseInterceptor
import app.billing.history.PurchaseHistory
import app.billing.util.PurchaseVerifier
import app.billing.util.loadProduct
import app.billing.util.loadSubsPurchases
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.Purchase
import com.obnenor.subs.core.BillingManager
import com.obnenor.subs.core.parseOrderId
import com.obnenor.subs.core.PreferenceStore
import com.obnenor.subs.core.SubscriptionState
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import util.log.Logger

/**
 * Business logic task that queries the current subscription purchase from [BillingClient]
 * and updates the locally stored purchase data.
 */
@SuppressLint("CheckResult")
class PurchaseSyncTask(private val context: Context,
               billingClientConnector: BillingManager,
               private val historyStorage: PurchaseHistory,
               private val mainPrefs: PreferenceStore,
               private val config: SubscriptionState,
               private val debugger: PurchaseInterceptor,
               private val analyticsManager: AnalyticsManager) : BillingTask<PurchaseSyncTask.SyncResult>(billingClientConnector) {

    /**
     * Set by start; when true, sync clears the tracking preferences and may save the purchase into
     * history storage.
     */
    private var restoring: Boolean = false
    private var lastSyncTime: Long = 0
    /**
     * Product details passed to start. They replace the product lookup in handlePurchase, and
     * their sku gates isUnrecordedPurchase.
     */
    private var historyResult: SkuDetails? = null

    /**
     * Begin to restore and sync process. [callback] would be called when it is complete.
     * @param restoring set true to restore the purchase, otherwise just update the local cache
     * @param historyResult optional product details; if provided, restoring is forced and the
     * purchase is logged in [AnalyticsManager]
     * @param callback a callback that would receive [SyncResult]
     */
    fun start(restoring: Boolean, historyResult: SkuDetails?, callback: (SyncResult?) -> Unit) {
        // Passing product details forces restore mode, so start(false, details, cb) still runs the
        // restoring branch.
        this.restoring = restoring || historyResult != null
        this.historyResult = historyResult
        this.lastSyncTime = System.currentTimeMillis()

        execute(callback)
    }

    override fun performWork(billingClient: BillingClient) {
        queryPurchases(billingClient)
    }

    /**
     * The async task that performs actual query to the [Google Play Billing client][BillingClient].
     * @param billingClient The billing client
     */
    private fun queryPurchases(billingClient: BillingClient) {
        // A null returned from the callable makes the Maybe complete empty, which ends in
        // complete(null). A thrown exception ends in complete with SyncResult.forError().
        Maybe.fromCallable<SyncResult> {
            // Query current subscription purchases
            val purchasesResult = billingClient.loadSubsPurchases()
            // A missing or failed query yields no result at all, not an unchanged one.
            if (purchasesResult == null || purchasesResult.responseCode != BillingClient.BillingResponse.OK) {
                return@fromCallable null
            }

            val purchases = purchasesResult.purchasesList
            if (purchases.isNullOrEmpty()) {
                return@fromCallable SyncResult.unchanged()
            }

            // Only the first purchase in the list is used, after the interceptor transforms it.
            val purchase = purchases[0].let { debugger.transform(it) }
            // The signature check runs only while the interceptor's shouldProcess is true. A
            // failing signature returns unchanged without touching any preference.
            if (debugger.shouldProcess && !PurchaseVerifier.isSignatureValid(purchase, config.orderId)) {
                return@fromCallable SyncResult.unchanged()
            }

            // Save found details
            SyncResult.changed().apply {
                this.purchase = purchase
                try {
                    // Restoring clears the tracked order id, so handlePurchase then treats the
                    // purchase's order as untracked.
                    if (restoring) {
                        mainPrefs.trackedOrderIdPref.set("")
                        mainPrefs.isFirstPaymentTracked.set(false)
                        if (isUnrecordedPurchase(purchase)) {
                            // The trial order id comes from this purchase only when history
                            // storage holds no token for its sku.
                            mainPrefs.trialOrderId.set(purchase.orderId)
                            historyStorage.savePurchase(purchase.sku, purchase.purchaseToken)
                        } else {
                            mainPrefs.trialOrderId.set("")
                        }
                    } else if (purchase.purchaseToken != mainPrefs.purchaseTokenPref.get()) {
                        mainPrefs.trackedOrderIdPref.set("")
                        mainPrefs.trialOrderId.set("")
                        mainPrefs.isFirstPaymentTracked.set(false)
                    }
                    mainPrefs.purchaseTokenPref.set(purchase.purchaseToken)

                    // track order ID
                    handlePurchase(purchase, billingClient)

                    // check trial eligibility
                    trialEligible = config.hasTrialOrderId && (mainPrefs.trialOrderId.get().let {
                        // The purchase is eligible when the config has a trial order id and either
                        // no trial order id is stored or the first payment was already tracked.
                        it.isEmpty() || mainPrefs.isFirstPaymentTracked.get()
                    })
                } catch (e: Exception) {
                    // Errors are only logged, so the result still reports changed, with whatever
                    // fields were set before the failure.
                    Logger.logError(e)
                }
            }
        }
                .subscribeOn(BackgroundScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { complete(SyncResult.forError()) }, onSuccess = { complete(it) }, onComplete = { complete(null) })
    }

    /**
     * Handles found purchase with trial order id in case it wasn't handled before.
     * @param purchase purchase to handle
     */
    private fun handlePurchase(purchase: Purchase, billingClient: BillingClient) {
        try {
            // A purchase whose order id cannot be parsed is skipped, and the tracked order id
            // stays as it was.
            val parsedTrialOrderId = purchase.parseOrderId() ?: return
            val parsedTrackedOrderId = parseOrderId(mainPrefs.trackedOrderIdPref.get())
            // An order that is already tracked returns early, so repeated syncs send no duplicate
            // events.
            if (parsedTrackedOrderId?.full == parsedTrialOrderId.full) return

            val receivedTrialOrderId = purchase.orderId
            val storedTrialOrderId = mainPrefs.trialOrderId.get()
            // Here, canceled means the received order id equals the stored trial order id.
            val canceled = storedTrialOrderId == receivedTrialOrderId
            val productDetail = historyResult ?: billingClient.loadProduct(purchase.sku)

            // The purchase is logged only in restore mode and only when product details are
            // available.
            if (restoring && productDetail != null) {
                analyticsManager.logPurchase(productDetail, canceled)
            }

            if (canceled) {
                analyticsManager.onAppStop()
            } else {
                // Compares the previously tracked full id with the stored trial order id.
                val isNewPurchase = parsedTrackedOrderId?.full == mainPrefs.trialOrderId.get()
                if (isNewPurchase) {
                    analyticsManager.onAppStart()
                    mainPrefs.isFirstPaymentTracked.set(true)
                }
                if (productDetail != null) {
                    // One event is sent per step in the order number. For example, tracked 2 and
                    // received 5 give three trackPurchase calls; with nothing tracked, there is
                    // one call.
                    val phaseCount = if (parsedTrackedOrderId != null) {
                        (parsedTrialOrderId.number - parsedTrackedOrderId.number)
                    } else 1
                    for (i in 0 until phaseCount) {
                        analyticsManager.trackPurchase(productDetail)
                    }
                }
            }

            // The order id is stored even when canceled, so the next sync skips this order.
            mainPrefs.trackedOrderIdPref.set(receivedTrialOrderId)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * Returns true only when restoring, when product details with a sku were given, and when
     * history storage has no token for the purchase's sku.
     */
    private fun isUnrecordedPurchase(purchase: Purchase): Boolean {
        if (!restoring) return false
        if (historyResult?.sku == null) return false
        return historyStorage.getPurchaseToken(purchase.sku) == null
    }


    /**
     * Result of sync process that shows the actual purchase record (if found) and data which showed is
     * it changed or not etc.
     */
    class SyncResult {
        var purchase: Purchase? = null
        /**
         * This is true only for results from changed(), which queryPurchases builds once a first
         * purchase passes its checks.
         */
        var changed: Boolean = false
        /**
         * This is computed only in the changed branch; every other result keeps false.
         */
        var trialEligible: Boolean = false
        /**
         * This is false only for results from forError, which overrides the true that create sets.
         */
        var valid: Boolean = false

        companion object Factory {
            fun forError(): SyncResult {
                return create().apply {
                    valid = false
                }
            }

            fun unchanged(): SyncResult {
                return create().apply {
                    changed = false
                }
            }

            fun changed(): SyncResult {
                return create().apply {
                    changed = true
                }
            }

            fun create(): SyncResult {
                return SyncResult().apply {
                    valid = true
                }
            }
        }
    }
}
