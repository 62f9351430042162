/*
 * Records whether a subscription is active, with the purchase and the last check time as mutable
 * extras.
 */
package com.obnenor.subs.core

import com.android.billingclient.api.Purchase

class SubscriptionStatus(
    val isSubscribed: Boolean = false
) {

    /**
     * Приобретенная услуга
     */
    var purchaseInfo: Purchase? = null

    /**
     * Время последней успешной проверки состояния покупки
     */
    var lastCheckTime: Long = 0

    /**
     * Equality and hashCode use only isSubscribed, so statuses that differ in purchaseInfo or
     * lastCheckTime compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionStatus) {
            return false
        }
        return isSubscribed == other.isSubscribed
    }

    override fun hashCode(): Int {
        return if (isSubscribed) 1 else 0
    }

    override fun toString(): String {
        return "SubscriptionStatus(isSubscribed=$isSubscribed)"
    }

    companion object {
        fun create() = SubscriptionStatus()
    }
}
