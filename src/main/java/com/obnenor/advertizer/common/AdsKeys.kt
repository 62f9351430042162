/*
 * Holds the ad unit ids and mediation keys as read-only strings. Builder setters return the same
 * builder through apply, so calls chain, and build copies the current values, so calling a setter
 * afterwards does not change an AdsKeys that has already been built.
 */
package com.obnenor.advertizer.common

// Ключи рекламных сетей: ad unit MoPub для каждого вида рекламы и ключи сетей медиации

class AdsKeys(
    val bannerAdUnitId: String,
    val interstitialAdUnitId: String,
    val rewardedAdUnitId: String,
    val oguryAssetKey: String,
    val fyberAppKey: String
) {

    /**
     * Keys not set stay empty.
     */
    class Builder {
        private var bannerAdUnitId = ""
        private var interstitialAdUnitId = ""
        private var rewardedAdUnitId = ""
        private var oguryAssetKey = ""
        private var fyberAppKey = ""

        fun setBannerAdUnitId(id: String) = apply { bannerAdUnitId = id }

        fun setInterstitialAdUnitId(id: String) = apply { interstitialAdUnitId = id }

        fun setRewardedAdUnitId(id: String) = apply { rewardedAdUnitId = id }

        fun setOguryAssetKey(key: String) = apply { oguryAssetKey = key }

        fun setFyberAppKey(key: String) = apply { fyberAppKey = key }

        /**
         * Arguments follow the constructor's order, and all five are Strings, so swapped arguments
         * would still compile.
         */
        fun build() = AdsKeys(bannerAdUnitId, interstitialAdUnitId, rewardedAdUnitId, oguryAssetKey, fyberAppKey)
    }
}
