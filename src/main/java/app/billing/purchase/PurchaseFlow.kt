/*
 * Runs one subscription purchase. launch stores the product id, callback and a weak activity
 * reference, then registers for connection events and purchase results. On connect it queries the
 * product and opens the billing flow. The result comes back through canHandle and handlePurchases.
 * The callback receives the queried SkuDetails on success or null on failure, and is nulled after
 * one call. clearState then drops all per-purchase state and the listener.
 */
package app.billing.purchase

import android.app.Activity
import app.billing.util.launchBillingFlow
import app.billing.util.querySubsProductAsync
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obnenor.subs.core.BillingManager
import com.obnenor.subs.core.BillingManager.BillingListener
import com.obnenor.subs.core.BillingManager.PurchaseHandler
import java.lang.ref.WeakReference

class PurchaseFlow(private val billingClientConnector: BillingManager) : BillingListener,
    PurchaseHandler {

    private var productId: String? = null
    private var callback: ((SkuDetails?) -> Unit)? = null
    private var purchase: SkuDetails? = null
    private var activityRef: WeakReference<Activity>? = null

    fun launch(activity: Activity, productId: String, callback: ((SkuDetails?) -> Unit)) {
        this.productId = productId
        this.callback = callback
        this.activityRef = WeakReference(activity)
        billingClientConnector.setPurchaseHandler(this)
        billingClientConnector.addListener(this)
    }

    /**
     * True when there is no reference, the activity was collected or it is destroyed.
     */
    private fun isActivityDestroyed() = activityRef?.get()?.let {
        it.isDestroyed
    } ?: true

    private fun clearState() {
        billingClientConnector.removeListener(this)
        activityRef = null
        callback = null
        purchase = null
        productId = null
    }

    private fun notifySuccess() {
        callback?.invoke(purchase)
        callback = null
    }

    private fun notifyFailure() {
        callback?.invoke(null)
        callback = null
    }

    override fun onConnected(billingClient: BillingClient) {
        // A gone activity ends the flow without calling the callback.
        if (isActivityDestroyed()) {
            clearState()
            return
        }
        // productId comes from launch, so launch must run before the connection event.
        billingClient.querySubsProductAsync(productId!!) { code, details ->
            if (isActivityDestroyed()) {
                clearState()
                return@querySubsProductAsync
            }
            // Code 0 is the billing OK response, and only the first SkuDetails is used.
            if (code == 0 && !details.isNullOrEmpty()) {
                purchase = details[0]
                activityRef?.get()?.let {
                    billingClient.launchBillingFlow(it, details[0]!!)
                }
                // Dropping the reference makes a later onConnected clear state silently instead of
                // launching again.
                activityRef = null
            } else {
                notifyFailure()
                clearState()
            }
        }
    }

    override fun onDisconnected() {
        notifyFailure()
        clearState()
    }

    override fun onSetupFailed() {
        notifyFailure()
        clearState()
    }

    override fun canHandle(responseCode: Int, purchases: List<Purchase>?): Boolean {
        // With no pending purchase, the result is left to other handlers.
        if (productId == null) return false
        if (responseCode == 0) {
            return !purchases.isNullOrEmpty() &&
                    purchases[0].sku == productId
        }
        // Any non-OK code is claimed while a purchase is pending.
        return true
    }

    override fun handlePurchases(responseCode: Int, purchases: List<Purchase>?) {
        if (responseCode == 0) {
            // The success value is the stored SkuDetails, not the Purchase list.
            notifySuccess()
        } else {
            notifyFailure()
        }
        clearState()
    }
}
