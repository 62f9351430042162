/*
 * Sets up the subscription library's state during initialization: four fields get fixed strings,
 * loaded follows AdUnits test mode, and enabled is set to false. PremiumManager.initBilling passes
 * the shared instance to SubscriptionManager.initialize.
 */
package com.obnenor.lowpoly.ads

import com.obnenor.lowpoly.support.AdUnits
import com.obnenor.subs.core.SubscriptionState

internal class SubsConfigurator : (SubscriptionState) -> Unit {
  companion object {
    val instance = SubsConfigurator()
  }

  override fun invoke(config: SubscriptionState) = config.configure()

  private fun SubscriptionState.configure() {
    trialOrderId = "SUBS_APP_KEY_PLACEHOLDER"
    orderId = "BILLING_PUBLIC_KEY_PLACEHOLDER"
    purchaseToken = "SUBS_API_KEY_PLACEHOLDER"
    trackedOrderId = "SUBS_APP_ID_PLACEHOLDER"
    loaded = AdUnits.isTestMode()
    enabled = false
  }
}
