/*
 * Sends named app events with optional parameters to the Facebook, Fabric and Flurry managers by
 * posting them to a handler. Each track method picks a fixed event name and fills a Bundle through
 * a Bundle extension such as putArtId. logEvent builds the bundle only when a modifier is given,
 * then posts a DeferredEventLogger that passes the same name and bundle to all three managers. The
 * SDK calls therefore run later on the handler's looper, not inside the caller.
 */
package com.obnenor.lowpoly.analytics

import android.os.Bundle
import android.os.Handler
import com.obnenor.lowpoly.cards.c.AppBrand

class Analytics(
    private val facebookManager: FacebookManager,
    private val fabricManager: FabricManager,
    private val flurryManager: FlurryManager
) {

    /**
     * LoggingHandlerFactory.instance is the lazy initializer, so the handler is made on the first
     * logged event. Runnables posted to it run in the order they were posted.
     */
    private val loggingHandler: Handler by lazy(LoggingHandlerFactory.instance)

    fun trackSessionStart(isPremium: Boolean) =
        logEvent("Session Start") {
            putPaidStatus(isPremium)
        }

    fun trackGalleryCleanUsed() =
        logEvent("Gallery Clean Used")

    fun trackShareScreenOpened(artId: String) =
        logEvent("Share Screen Opened") {
            putArtId(artId)
        }

    fun trackArtworkOpened(artId: String) =
        logEvent("Artwork Opened") {
            putArtId(artId)
        }

    fun trackShareScreenReplay() =
        logEvent("Share Screen Replay")

    fun trackInitiatedCheckout(source: PaywallSource) =
        logEvent("Initiated Checkout") {
            putSourceLabel(source)
        }

    /**
     * Each flag defaults to false. putSoundSetting receives on together with all three flags.
     */
    fun trackSettingCellSwitch(on: Boolean, soundFlag: Boolean = false, musicFlag: Boolean = false, vibrationFlag: Boolean = false) =
        logEvent("Setting Cell Switch") {
            putSoundSetting(on, soundFlag, musicFlag, vibrationFlag)
        }

    fun trackArtworkAssembled(artId: String) =
        logEvent("Artwork Assembled") {
            putArtId(artId)
        }

    fun trackInterstitialAttentionScreen() =
        logEvent("Interstitial Attention Screen")

    fun trackDeepLink(webLinkVisit: Int) =
        logEvent("Deep Link") {
            putSource(webLinkVisit)
        }

    fun trackCrossPromoRedirect(app: AppBrand) =
        logEvent("Cross Promo Redirect") {
            putAppBrand(app)
        }

    fun trackInstruction(success: Boolean) =
        logEvent("Instruction") {
            putResult(success)
        }

    fun trackRewardedVideoRequest(source: ContentSource) =
        logEvent("Rewarded Video Request") {
            putContentSource(source)
        }

    /**
     * All outcome flags default to false. A caller sets the ones that apply, and putAdResponse
     * gets all four.
     */
    fun trackRewardedVideoResponse(watched: Boolean = false, canceled: Boolean = false, noInternet: Boolean = false, noFill: Boolean = false) =
        logEvent("Rewarded Video Response") {
            putAdResponse(watched, canceled, noInternet, noFill)
        }

    fun trackInterstitialShowed(source: AnalyticsEvent) =
        logEvent("Interstitial Showed") {
            putSpot(source)
        }

    /**
     * Public, so other code can log names that have no track method. With no modifier the bundle
     * stays null: Flurry then logs the bare name and Fabric adds no attributes.
     */
    fun logEvent(name: String, paramsModifier: (Bundle.() -> Unit)? = null) {
        val bundle = paramsModifier?.let {
            Bundle().apply(paramsModifier)
        }

        loggingHandler.post(DeferredEventLogger(name, bundle))
    }

    /**
     * Inner, so it can reach the three manager fields. It keeps the name and bundle that were
     * captured when the event was posted.
     */
    private inner class DeferredEventLogger(private val name: String, private val bundle: Bundle?) : Runnable {

        /**
         * The managers are called in a fixed order: Facebook, Fabric, then Flurry.
         */
        override fun run() {
            facebookManager.logEvent(name, bundle)
            fabricManager.logEvent(name, bundle)
            flurryManager.logEvent(name, bundle)
        }
    }
}
