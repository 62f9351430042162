/*
 * Bridges a banner view into MoPub's custom-event banner contract. loadBanner stores the listener,
 * passes the server's appKey extra to ub.a, builds or reuses the cached view, attaches an inner
 * listener and calls a on it with a fresh rc. That listener forwards collapse, expand, load and
 * failure callbacks to the stored MoPub listener. onInvalidate calls h and drops the view so the
 * next load creates a new one.
 */
package com.mopub.mobileads

import app.ads.core.AdSize
import app.ads.core.E
import app.ads.core.Ib
import app.ads.core.pb
import app.ads.core.rc
import app.ads.core.u
import app.ads.core.ub
import app.ads.core.xd
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.obnenor.advertizer.R
import app.log.Logger

class AmazonAdBannerCustomEvent : CustomEventBanner() {

    private var customEventBannerListener: CustomEventBanner.CustomEventBannerListener? = null
    private var amazonAdView: u? = null

    private inner class AmazonBannerListener : E {
        override fun onAdCollapsed(ad: Ib) {
            customEventBannerListener?.onBannerCollapsed()
        }

        override fun onAdExpanded(ad: Ib) {
            customEventBannerListener?.onBannerExpanded()
        }

        override fun onAdFailedToLoad(ad: Ib, adError: xd) {
            Logger.log("onAdFailedToLoad ${adError.b()}")
            // Every failure maps to INTERNAL_ERROR whatever the adError is; its b() text only
            // reaches the log.
            customEventBannerListener?.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR)
        }

        override fun onAdLoaded(ad: Ib, adProperties: pb) {
            // If onInvalidate has already cleared the cached view, null is passed here.
            customEventBannerListener?.onBannerLoaded(amazonAdView)
        }

        fun onAdDismissed(ad: Ib) {
        }
    }

    private fun getAmazonAdSize(context: Context): AdSize {
        // Tablets, per the isTablet boolean resource, get the 600x90 size; all other devices get
        // 320x50.
        return if (context.resources.getBoolean(R.bool.isTablet)) {
            AdSize.SIZE_600x90
        } else {
            AdSize.SIZE_320x50
        }
    }

    private fun getAmazonAdView(context: Context): u? {
        // Only the first call, or one after onInvalidate, builds a new view; otherwise the cached
        // one is returned.
        if (amazonAdView == null) {
            val slotSize = getAmazonAdSize(context)
            amazonAdView = u(context, slotSize)
            // Full width, anchored to the bottom center of the container
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            amazonAdView?.setLayoutParams(layoutParams)
        }
        return amazonAdView
    }

    override fun loadBanner(context: Context?, customEventBannerListener: CustomEventBanner.CustomEventBannerListener?,
                            localExtras: Map<String, Any>?, serverExtras: Map<String, String>?) {
        this.customEventBannerListener = customEventBannerListener
        ub.a(serverExtras?.get("appKey"))
        // With a null context nothing is loaded and no callback fires.
        if (context != null) {
            amazonAdView = getAmazonAdView(context)
            if (amazonAdView == null) {
                customEventBannerListener?.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR)
                return
            }
            amazonAdView!!.setListener(AmazonBannerListener())

            val slotSettings = rc()
            amazonAdView!!.a(slotSettings)
        }
    }

    override fun onInvalidate() {
        amazonAdView?.h()
        amazonAdView = null
    }
}
