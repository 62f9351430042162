/*
 * Starts the purchase flow for one product from an activity and reports success or failure on
 * SubscriptionManager's event subject.
 */
package com.obnenor.subs.core

import android.app.Activity
import app.billing.purchase.PurchaseResult

internal class PurchaseFlowLauncher(private val activity: Activity, private val productId: String) : () -> Unit {
    override fun invoke() {
        SubscriptionManager.purchaseFlowManager.launch(activity, productId) { sku ->
            if (sku != null) {
                SubscriptionManager.eventSubject.onNext(PurchaseResult.success(productId))
                // Status becomes subscribed at once, before checkSubscriptions verifies it with
                // the returned sku.
                SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(true))
                SubscriptionManager.checkSubscriptions(true, sku)
            } else {
                SubscriptionManager.eventSubject.onNext(PurchaseResult.failure())
            }
        }
    }
}
