package com.obnenor.lowpoly.premium

import android.view.View

/**
 * The paywall's Subscribe button: starts the purchase flow from the fragment's activity.
 */
internal class SubscribeClickListener(private val fragment: PremiumFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    fragment.presenter.openPremiumScreen(fragment.requireActivity())
  }
}
