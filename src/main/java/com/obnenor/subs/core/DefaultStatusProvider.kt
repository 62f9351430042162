/*
 * Supplies the fallback SubscriptionStatus from SubscriptionStatus.create(), used as a lazy
 * initializer.
 */
package com.obnenor.subs.core

internal object DefaultStatusProvider : () -> SubscriptionStatus {
    override fun invoke() = SubscriptionStatus.create()
}
