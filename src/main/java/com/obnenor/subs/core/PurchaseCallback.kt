package com.obnenor.subs.core

import subs.billing.PurchaseSyncTask

internal class PurchaseCallback(val onComplete: ((PurchaseSyncTask.SyncResult?) -> Unit)?) : (PurchaseSyncTask.SyncResult?) -> Unit {

    override fun invoke(result: PurchaseSyncTask.SyncResult?) {

        if (result != null) {

            val status = SubscriptionStatus(result.changed)

            if (SubscriptionManager.debuggerInstance.isDebugEnabled) {
                status.setPurchaseInfo(result.purchase)
                status.setLastCheckTime(System.currentTimeMillis())
            }

            SubscriptionManager.updateSubscriptionStatus(status)

        } else {

            SubscriptionManager.updateSubscriptionStatus(SubscriptionManager.getSubscriptionStatus())

        }

        SubscriptionManager.handleSyncResult(result)

        onComplete?.invoke(result)
    }
}
