/*
 * Shows and hides a MoPub banner inside a fragment's banner container. attach stores the fragment
 * and container and subscribes ToggleListener to the ads-enabled stream. detach clears the
 * fragment, ends the subscription and hides the banner. A banner view is made fresh on every show
 * request and destroyed on hide.
 */
package com.obnenor.lowpoly.ads

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseFragment
import com.mopub.mobileads.MoPubView
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class BannerAdController(private val adsManager: AdsManager) {
  private var fragment: BaseFragment? = null
  private var subscription: Disposable? = null
  private var bannerContainer: ViewGroup? = null
  private var bannerView: MoPubView? = null

  internal fun onShowRequested() {
    // With no attached fragment there is no activity to build a view from, so show requests after
    // detach do nothing.
    if (fragment == null) return
    val advertizer = adsManager.advertizer ?: return
    // Any earlier banner view is destroyed before a new one replaces it.
    bannerView?.destroy()
    bannerView = MoPubView(fragment!!.activity)
    bannerView?.setAutorefreshEnabled(true)
    val height = fragment!!.activity!!.resources
      .getDimensionPixelOffset(R.dimen.banner_height)
    // The width wraps the content and the height comes from the banner_height dimension.
    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height)
    bannerContainer?.visibility = View.VISIBLE
    bannerContainer?.addView(bannerView, lp)
    advertizer.banner.setBannerView(bannerView!!)
    advertizer.banner.show()
  }

  internal fun onHideRequested() {
    val advertizer = adsManager.advertizer ?: return
    advertizer.banner.hide()
    bannerView?.destroy()
    bannerView = null
    bannerContainer?.visibility = View.GONE
  }

  fun attach(fragment: BaseFragment) {
    this.fragment = fragment
    // Needs the fragment's view to exist, so attach must run after the view is created or this
    // throws.
    val view = fragment.view!!
    bannerContainer = view.findViewById(R.id.bannerContainer)

    subscription = adsManager.observeEnabled().subscribeBy(
      onNext = ToggleListener(this)
    )
  }

  fun detach() {
    // The fragment is cleared first, so a show request arriving during teardown returns early.
    fragment = null
    subscription?.dispose()
    onHideRequested()
    bannerContainer = null
  }

}
