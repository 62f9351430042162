package com.obnenor.lowpoly.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import app.analytics.AnalyticsManager
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.debug.settings.DebugSettings
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.subs.core.SubscriptionManager
import io.reactivex.Observable

class PremiumManager (
  private val app: Application,
  private val tweaks: DebugSettings,
  private val sessionCounter: SessionCounter,
  private val remoteConfig: RemoteConfigManager,
  private val gdpr: GdprConsent,
  private val analytics: Analytics,
  private val navigator: ArtNavigator
) {

  fun observePurchaseResults(): Observable<Boolean> {
    return SubscriptionManager.eventFlow
      .map(PurchasedResultMapper.instance)
      .filter(PurchaseFilter.instance)
  }

  /**
   * combineLatest waits until both sources have emitted. distinctUntilChanged covers only the
   * store status, so repeated debug values still emit.
   */
  fun observeSubscription(): Observable<Boolean> {
    val subscriptionObs = SubscriptionManager.subscriptionStatusObservable
      .map(SubscriptionMapper.instance)
      .distinctUntilChanged()

    val debugSubscription = tweaks.observeForcePremium()
    return Observable.combineLatest(subscriptionObs, debugSubscription, SubscriptionCombiner())
  }

  @SuppressLint("CheckResult")
  fun initBilling() {
    AnalyticsManager.eventLogger = { name, params -> analytics.logEvent(name) { putAll(params) } }
    SubscriptionManager.initialize(app, SubsConfigurator.instance)
  }

  /**
   * Same rule as observeSubscription, read once instead of observed.
   */
  fun isPremium(): Boolean {
    return SubscriptionManager.subscriptionStatus2.isSubscribed || tweaks.isForcePremium()
  }

  fun shouldShowPaywall(): Boolean {
    return if (isPremium()) {
      false
    } else {
      val sessionsPerSub = remoteConfig.sessionsPerSubscription

      // Any count % 1 is 0, hence the == 1 check. With 3, sessions 1, 4 and 7 show ads.
      // sessionsPerSub must be non-zero.
      sessionsPerSub == 1 || (sessionCounter.count % sessionsPerSub) == 1
    }
  }

  fun startPurchase(activity: Activity, source: PaywallSource) {
    // Tracked once the purchase flow starts, whatever its result.
    SubscriptionManager.purchase(activity, "lowpoly_weekly")
    analytics.trackInitiatedCheckout(source)
  }

  /**
   * Consent changed. The start flow runs the hooks below only once consent is granted, and the
   * paywall opens from them, so nothing else waits for consent here.
   */
  fun onStart() {
  }

  /** The first session starts with the paywall when the rule allows it. */
  fun firstInit() = openPaywallIfDue(PaywallSource.FirstSession)

  /** The second and third sessions start without the paywall. */
  fun secondInit() {
  }

  /** Every later session: the paywall every N sessions (see [shouldShowPaywall]). */
  fun nextInits() = openPaywallIfDue(PaywallSource.NSession)

  private fun openPaywallIfDue(source: PaywallSource) {
    if (shouldShowPaywall()) {
      navigator.openPremium(source)
    }
  }

}
