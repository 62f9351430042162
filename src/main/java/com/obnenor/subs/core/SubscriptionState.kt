/*
 * Holds in-memory subscription fields: order ids, purchase token, loaded and enabled flags;
 * hasTrialOrderId is true for any non-empty trial id.
 */
package com.obnenor.subs.core

class SubscriptionState {

    val apiKey: String = "YOUR_API_KEY"

    var orderId: String = ""

    var trialOrderId: String = ""

    val hasTrialOrderId: Boolean
        get() = trialOrderId.length > 0

    var purchaseToken: String = ""

    var trackedOrderId: String = ""

    var loaded: Boolean = false

    val active: Boolean = false

    var enabled = true
}
