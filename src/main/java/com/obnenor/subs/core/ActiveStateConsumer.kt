/*
 * Maps each emitted Boolean to SubscriptionManager, resuming its work on true and pausing it on
 * false.
 */
package com.obnenor.subs.core

import io.reactivex.functions.Consumer

internal object ActiveStateConsumer : Consumer<Boolean> {
    override fun accept(isActive: Boolean) {
        if (isActive) SubscriptionManager.resumeWork()
        else SubscriptionManager.pauseWork()
    }
}
