/*
 * Turns a purchase sync result into a new subscription status, schedules the next check and then
 * runs the optional completion callback. Only a valid result builds status from its changed flag;
 * null or invalid results republish subscriptionStatus2.
 */
package com.obnenor.subs.core

import subs.billing.PurchaseSyncTask

internal class PurchaseCallback(val onComplete: ((PurchaseSyncTask.SyncResult?) -> Unit)?) : (PurchaseSyncTask.SyncResult?) -> Unit {

    override fun invoke(result: PurchaseSyncTask.SyncResult?) {

        if (result != null && result.valid) {

            val status = SubscriptionStatus(result.changed)

            if (SubscriptionManager.debuggerInstance.isDebugEnabled) {
                status.purchaseInfo = result.purchase
                status.lastCheckTime = System.currentTimeMillis()
            }

            SubscriptionManager.updateSubscriptionStatus(status)

        } else {

            SubscriptionManager.updateSubscriptionStatus(SubscriptionManager.subscriptionStatus2)

        }

        // Scheduling also runs for null and invalid results.
        SubscriptionManager.scheduleCheckWork(result)

        onComplete?.invoke(result)
    }
}
