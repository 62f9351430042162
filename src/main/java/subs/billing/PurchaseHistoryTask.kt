/*
 * Queries subscription purchase history once the billing client connects. On an OK response it
 * records the returned purchases in the history storage and completes with true; any other
 * response completes with false.
 */
package subs.billing

import app.billing.history.PurchaseHistory
import com.android.billingclient.api.BillingClient
import com.obnenor.subs.core.BillingManager

/**
 * This task loads (via [BillingClient]) subscription purchase history from Google Play and puts it to
 * [PurchaseHistory] storage
 */
class PurchaseHistoryTask(billingClientConnector: BillingManager, private val historyStorage: PurchaseHistory) : BillingTask<Boolean>(billingClientConnector) {

    override fun performWork(billingClient: BillingClient) {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { responseCode, purchasesList ->
            if (isCancelled) {
                // A cancelled task only detaches from the manager here, because cancel already
                // cleared the callback.
                unregister()
                return@queryPurchaseHistoryAsync
            }

            if (responseCode == BillingClient.BillingResponse.OK) {
                historyStorage.recordPurchases(purchasesList)
                complete(true)
            } else {
                complete(false)
            }
        }
    }
}
