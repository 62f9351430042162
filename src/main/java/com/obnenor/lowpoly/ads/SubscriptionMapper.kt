/*
 * Maps a SubscriptionStatus to its isSubscribed flag; PremiumManager.observeSubscription then
 * drops repeats with distinctUntilChanged.
 */
package com.obnenor.lowpoly.ads

import com.obnenor.subs.core.SubscriptionStatus
import io.reactivex.functions.Function

internal class SubscriptionMapper : Function<SubscriptionStatus, Boolean> {
  companion object {
    val instance = SubscriptionMapper()
  }

  override fun apply(it: SubscriptionStatus): Boolean = it.isSubscribed()

  private fun SubscriptionStatus.isSubscribed(): Boolean = this.isSubscribed
}
