/*
 * Runs the paywall logic. It exposes the screen variant from remote config and the paywall source
 * from the saved view state, and starts purchases tagged with that source. It navigates back when
 * the user closes the screen, or when a subscription turns active while the premium screen is
 * current.
 */
package com.obnenor.lowpoly.premium

import android.app.Activity
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.remoteconfig.SubscriptionScreen
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.router.Screen
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class PremiumPresenter(navigator: ArtNavigator, private val remoteConfig: RemoteConfigManager, private val premiumManager: PremiumManager) : BasePresenter<PremiumView>(navigator) {

  val premiumScreen: SubscriptionScreen by lazy {
    remoteConfig.subscriptionScreen
  }

  val source: PaywallSource by lazy {
    // The source is stored as an ordinal: 2 maps to the third PaywallSource, and a missing key
    // gives Unknown.
    val sourceIndex: Int? = viewState?.takeIf { it.containsKey("source") }?.getInt("source")
    if (sourceIndex != null) PaywallSource.values()[sourceIndex] else PaywallSource.Unknown
  }

  override fun onResume() {
    super.onResume()
    // Only true emissions pass, and only while the router still shows Premium, so an activation
    // does not pop some other screen.
    premiumManager.observeSubscription()
      .filter(IdentityBooleanPredicate)
      .filter { navigator.router.currentScreen == Screen.Premium }
      .subscribeBy(onNext = {
        navigator.goBack()
      })
      .addTo(destroyJobs)
  }

  fun close() {
    navigator.goBack()
  }

  fun openPremiumScreen(activity: Activity) {
    // source is lazy, so the view state is read the first time a purchase starts or source is
    // read.
    premiumManager.startPurchase(activity, source)
  }
}
