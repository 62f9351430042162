/*
 * Builds a fresh PurchaseFlow on each call, wired to SubscriptionManager's shared billing client
 * connector.
 */
package com.obnenor.subs.core

import app.billing.purchase.PurchaseFlow

internal object ClientFactory : () -> PurchaseFlow {
    override fun invoke(): PurchaseFlow {
        return PurchaseFlow(SubscriptionManager.billingClientConnector)
    }
}
