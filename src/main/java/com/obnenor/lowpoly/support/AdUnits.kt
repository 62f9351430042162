package com.obnenor.lowpoly.support

/**
 * The build's ad setup: test mode (debug screen, force-premium switch, test ads) is off in this
 * build and nothing turns it on.
 */
object AdUnits {

    fun isTestMode(): Boolean = false

    val adUnits = AdUnitIds()

    /**
     * Ad unit ids the ad service (the MoPub stand-in) is set up with.
     */
    class AdUnitIds {
        fun bannerId() = "lowpoly-banner"
        fun tabletBannerId() = "lowpoly-banner-tablet"
        fun interstitialId() = "lowpoly-interstitial"
        fun rewardedId() = "lowpoly-rewarded"
    }
}
