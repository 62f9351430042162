package app.billing.purchase

import android.app.Activity
import app.subs.billing.util.launchBillingFlow
import app.subs.billing.util.querySubsDetailAsync
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.E
import com.android.billingclient.api.H
import com.obnenor.subs.core.BillingManager
import com.obnenor.subs.core.BillingManager.BillingListener
import com.obnenor.subs.core.BillingManager.PurchaseHandler
import java.lang.ref.WeakReference

class PurchaseFlow(private val billingClientConnector: BillingManager) : BillingListener,
    PurchaseHandler {

    private var productId: String? = null
    private var callback: ((H?) -> Unit)? = null
    private var purchase: H? = null
    private var activityRef: WeakReference<Activity>? = null

    fun launch(activity: Activity, productId: String, callback: ((H?) -> Unit)) {
        this.productId = productId
        this.callback = callback
        this.activityRef = WeakReference(activity)
        billingClientConnector.setPurchaseHandler(this)
        billingClientConnector.addListener(this)
    }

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
        if (isActivityDestroyed()) {
            clearState()
            return
        }
        querySubsDetailAsync(billingClient, productId!!) { code, details ->
            if (isActivityDestroyed()) {
                clearState()
                return@querySubsDetailAsync
            }
            if (code == 0 && !details.isNullOrEmpty()) {
                purchase = details[0]
                activityRef?.get()?.let {
                    billingClient.launchBillingFlow(it, details[0])
                }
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

    override fun canHandle(responseCode: Int, purchases: List<E>?): Boolean {
        if (productId == null) return false
        if (responseCode == 0) {
            return !purchases.isNullOrEmpty() &&
                    purchases[0].f() == productId
        }
        return true
    }

    override fun handlePurchases(responseCode: Int, purchases: List<E>?) {
        if (responseCode == 0) {
            notifySuccess()
        } else {
            notifyFailure()
        }
        clearState()
    }
}
