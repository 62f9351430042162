package com.obnenor.lowpoly.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.subs.core.SubsManager
import io.reactivex.Observable

class PremiumManager (
  private val app: Application,
  private val tweaks: DebugSettings,
  private val sessionCounter: SessionCounter,
  private val remoteConfig: RemoteConfigManager,
  private val gdpr: GdprConsent,
  private val analytics: Analytics
) {

  fun observePurchaseResults(): Observable<Boolean> {
    return SubsManager.purchaseResults
      .map(PurchasedResultMapper.instance)
      .filter(PurchaseFilter.instance)
  }

  /**
   * combineLatest waits until both sources have emitted. distinctUntilChanged covers only the
   * store status, so repeated debug values still emit.
   */
  fun observeSubscription(): Observable<Boolean> {
    val subscriptionObs = SubsManager.getSubscriptionStatusObservable()
      .map(SubscriptionMapper.instance)
      .distinctUntilChanged()

    val debugSubscription = tweaks.observeForcePremium()
    return Observable.combineLatest(subscriptionObs, debugSubscription, SubscriptionCombiner())
  }

  @SuppressLint("CheckResult")
  fun initBilling() {
    SubsManager.initialize(app, SubsConfigurator.instance)
  }

  /**
   * Same rule as observeSubscription, read once instead of observed.
   */
  fun isPremium(): Boolean {
    return SubsManager.getSubscriptionStatus().isSubscribed || tweaks.isForcePremium()
  }

  fun shouldShowAd(): Boolean {
    return if (isPremium()) {
      false
    } else {
      val sessionsPerSub = remoteConfig.sessionsPerSubscription

      // Any count % 1 is 0, hence the == 1 check. With 3, sessions 1, 4 and 7 show ads.
      // sessionsPerSub must be non-zero.
      sessionsPerSub == 1 || (sessionCounter.getCount() % sessionsPerSub) == 1
    }
  }

  fun startPurchase(activity: Activity, source: PaywallSource) {
    // Tracked once the purchase flow starts, whatever its result.
    SubsManager.purchase(activity, "lowpoly_weekly")
    analytics.trackInitiatedCheckout(source)
  }

}
