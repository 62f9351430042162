/*
 * Reruns the subscription check on every purchases update, ignoring the code and list.
 */
package com.obnenor.subs.core

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

internal object PurchasesUpdatedRefresher : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        SubscriptionManager.checkSubscriptions()
    }
}
