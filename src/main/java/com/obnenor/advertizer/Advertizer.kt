package com.obnenor.advertizer

import androidx.appcompat.app.AppCompatActivity
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.obnenor.advertizer.ads.Banner
import com.obnenor.advertizer.ads.FullScreenAds
import com.obnenor.advertizer.ads.Interstitial
import com.obnenor.advertizer.ads.Rewarded
import com.obnenor.advertizer.common.AdsKeys
import com.obnenor.advertizer.common.AdvertizerPreferences
import com.obnenor.advertizer.common.Configurator
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeoutException

/**
 * The ad engine: initialises MoPub, then serves the banner and the full-screen ads of one activity.
 * Configurator values are read at each request, so they may be changed after construction.
 */
class Advertizer(
    activity: AppCompatActivity,
    val isTestMode: Boolean,
    keys: AdsKeys.Builder.() -> Unit
) {

    enum class Error {
        NO_FILL,
        NO_INTERNET,
        TIME_OUT,
        // interstitials: the per-session cap is reached, or the cooldown since the last full-screen ad
        SESSION_LIMIT,
        COOL_DOWN,
        UNKNOWN;

        companion object {
            fun fromMoPubErrorCode(errorCode: MoPubErrorCode): Throwable = when (errorCode) {
                MoPubErrorCode.NO_CONNECTION, MoPubErrorCode.INTERNAL_ERROR -> NoInternetException()
                else -> NoFillException()
            }

            fun fromThrowable(throwable: Throwable): Error = when (throwable) {
                is NoFillException -> NO_FILL
                is NoInternetException -> NO_INTERNET
                is TimeoutException -> TIME_OUT
                else -> UNKNOWN
            }
        }
    }

    enum class CancelCause {
        NEW_REQUEST,
        MANUAL,
        ADS_DISABLED,
        APP_IN_BACKGROUND
    }

    class NoInternetException : Exception("no internet connection")

    class NoFillException : Exception("no fill")


    val configurator = Configurator(AdsKeys.Builder().apply(keys).build())

    private val prefs = AdvertizerPreferences(activity)

    // emits the time MoPub finished its initialisation; ads wait for it
    private val initialized = BehaviorSubject.create<Long>()

    private val fullScreenRequests = PublishSubject.create<FullScreenAds.Type>()

    val banner = Banner(configurator.banner, initialized)

    private val interstitial = Interstitial(activity, configurator.interstitial, initialized, prefs, fullScreenRequests)

    private val rewarded = Rewarded(configurator.rewarded, initialized, prefs, fullScreenRequests)

    private var isEnabled = true

    init {
        Timber.d("Advertizer init, test mode: $isTestMode")
        MoPub.initializeSdk(activity, SdkConfiguration.Builder(configurator.keySet.interstitialAdUnitId).build(),
            SdkInitializationListener { onInitialized() })
    }

    private fun onInitialized() {
        initialized.onNext(System.currentTimeMillis())
        if (!isEnabled) return
        if (configurator.interstitial.isAllowPreCacheOnStart.get()) interstitial.preCache()
        if (configurator.rewarded.isAllowPreCacheOnStart.get()) rewarded.requestShow(FullScreenAds.RequestCallback(isPreCache = true))
    }

    /**
     * Disabled: the banner is hidden and running and new full-screen requests are cancelled with
     * ADS_DISABLED.
     */
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (!enabled) {
            banner.hide()
            interstitial.cancel(CancelCause.ADS_DISABLED)
            rewarded.cancel(CancelCause.ADS_DISABLED)
        }
    }

    /**
     * A new session starts a new per-session interstitial count.
     */
    fun resetSession() {
        banner.resetSession()
        interstitial.resetSession()
        rewarded.resetSession()
    }

    fun destroy() {
        banner.release()
        interstitial.release()
        rewarded.release()
    }

    /**
     * The callback gets onAddToQueue, onReady(isPreloaded, showAction), onStartShow and
     * onClosed(completed), or onError / onCanceled. Returns the ad that serves the request, to cancel it.
     */
    fun requestFullScreenAd(type: FullScreenAds.Type, callback: FullScreenAds.RequestCallback): FullScreenAds? {
        val ad = when (type) {
            FullScreenAds.Type.INTERSTITIAL -> interstitial
            FullScreenAds.Type.REWARDED -> rewarded
        }
        if (!isEnabled) {
            ad.cancel(CancelCause.NEW_REQUEST)
            callback.onCanceled(CancelCause.ADS_DISABLED)
            return ad
        }
        ad.requestShow(callback)
        return ad
    }
}
