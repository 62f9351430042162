/*
 * Each request runs through one RxJava chain that waits for SDK initialisation and a loaded ad,
 * hands the caller a show action, then waits for the show and the dismissal. startFlow creates
 * three fresh single-value subjects and stores them in fields, and the MoPub listener callbacks
 * complete whichever subjects are current. requestShow rejects a request before any chain starts
 * when the ad is disabled, the session cap is reached or the cooldown is still running. One
 * MoPubInterstitial is created on first load and reused until release. disposeRequest clears the
 * subject fields, so callbacks that arrive afterwards reach nothing.
 */
package com.obnenor.advertizer.ads

import android.app.Activity
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.obnenor.advertizer.Advertizer
import com.obnenor.advertizer.common.AdvertizerPreferences
import com.obnenor.advertizer.common.Configurator
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * MoPub interstitial under Configurator.Interstitial: at most intersPerSession shows per session, none
 * within coolDownSec of the last full-screen ad (interstitial or rewarded), the load given
 * loadTimeOutSec, and with isAllowPreCache the next ad loaded once one closes.
 */
internal class Interstitial(
        private val activity: Activity,
        private val config: Configurator.Interstitial,
        private val initialized: BehaviorSubject<Long>,
        private val prefs: AdvertizerPreferences,
        requestShowObserver: Observer<Type>?)
    : FullScreenAds(requestShowObserver), MoPubInterstitial.InterstitialAdListener {

    /**
     * Created lazily by load and reused by later requests; only release destroys it and sets it
     * back to null.
     */
    private var moPubInterstitial: MoPubInterstitial? = null
    /**
     * Set just before ad.load and cleared by the loaded and failed callbacks and by release;
     * preCache and onSubscribe check it so a second load is not started.
     */
    private var isLoading = false
    private var isShowing = false
    /**
     * These subjects belong to the current request only and are null between requests; each takes
     * one terminal event, so a repeated listener callback has no effect.
     */
    private var onLoaded: SingleSubject<Long>? = null
    private var onShow: SingleSubject<Long>? = null
    private var onClosed: SingleSubject<Boolean>? = null

    override val adType: Type
        get() = Type.INTERSTITIAL

    override val isOnScreen
        get() = isShowing

    override fun init() {
    }

    override fun resetSession() {
        // The count lives in prefs and is compared with intersPerSession in requestShow;
        // onInterstitialShown increments it.
        prefs.interstitialShowCount.set(0)
    }

    /**
     * Loads an ad for a later request, unless one is loaded or loading.
     */
    fun preCache() {
        // isReady != true also covers a null ad, so the first call always loads when the ad is
        // allowed.
        if (config.isAllow.get() && moPubInterstitial?.isReady != true && !isLoading) load()
    }

    private fun load() {
        val ad = moPubInterstitial ?: MoPubInterstitial(activity, config.adUnitId).also {
            it.setInterstitialAdListener(this)
            moPubInterstitial = it
        }
        // Set before ad.load, so a failure reported during that call still clears the flag
        // afterwards.
        isLoading = true
        Timber.d("ISHOW: load")
        ad.load()
    }

    override fun requestShow(request: RequestCallback) {
        super.requestShow(request)

        // The checks run in a fixed order. Pre-cache requests leave before the session and
        // cooldown limits because they show nothing.
        if (!config.isAllow.get()) {
            request.onCanceled(Advertizer.CancelCause.ADS_DISABLED)
            return
        }
        if (request.isPreCache) {
            preCache()
            return
        }
        // With intersPerSession = 3 and three shows already counted, 3 >= 3 fails the request with
        // SESSION_LIMIT.
        if (prefs.interstitialShowCount.get() >= config.intersPerSession.get()) {
            Timber.d("ISHOW: session limit")
            request.onError(Advertizer.Error.SESSION_LIMIT)
            return
        }
        val sinceLastShown = System.currentTimeMillis() - prefs.lastFullScreenAdShownTime()
        // With coolDownSec = 30 and the last full-screen ad 12 s ago, 12000 < 30000 gives
        // COOL_DOWN.
        if (sinceLastShown < TimeUnit.SECONDS.toMillis(config.coolDownSec.get().toLong())) {
            Timber.d("ISHOW: cool down")
            request.onError(Advertizer.Error.COOL_DOWN)
            return
        }
        startFlow(request)
    }

    private fun startFlow(request: RequestCallback) {
        // Replacing the fields detaches any earlier request's subjects, so later MoPub callbacks
        // complete only this request.
        val loaded = SingleSubject.create<Long>()
        val show = SingleSubject.create<Long>()
        val closed = SingleSubject.create<Boolean>()
        onLoaded = loaded
        onShow = show
        onClosed = closed
        // Read before subscribing; it decides whether onSubscribe completes loaded at once and is
        // passed to onReady.
        val isPreloaded = moPubInterstitial?.isReady == true

        // runs at most once, and only while this request is the current one
        val showAction = Runnable {
            // onShow === show confirms this request is still current. When show() returns false,
            // loaded already holds its value, so onLoadFailed errors the show subject with
            // NoFillException.
            if (onShow === show && !show.hasValue() && !isShowing) {
                Timber.d("ISHOW: show")
                if (moPubInterstitial?.show() != true) onLoadFailed(MoPubErrorCode.NO_FILL)
            }
        }

        // initialized replays the last init time, so once the SDK is ready first(0L) passes at
        // once. The timeout covers only init plus load: with no request timeOutSec and
        // loadTimeOutSec = 10, a load still pending after 10 s fails with TIME_OUT.
        initialized
                .first(0L)
                .zipWith(loaded, BiFunction<Long, Long, Long> { _, t2 -> t2 })
                .timeout(request.timeOutSec ?: config.loadTimeOutSec.get().toLong(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    Timber.d("ISHOW: request.onReady($isPreloaded)")
                    request.onReady(isPreloaded, showAction)
                }
                .zipWith(show, BiFunction<Long, Long, Long> { _, t2 -> t2 })
                .doOnSuccess {
                    Timber.d("ISHOW: request.onStartShow()")
                    request.onStartShow()
                }
                .zipWith(closed, BiFunction<Long, Boolean, Boolean> { _, t2 -> t2 })
                .subscribe(object : SingleObserver<Boolean> {
                    // Stores the disposable in flowDisposable for cancel before anything can emit.
                    // A preloaded ad completes loaded here; otherwise a load is started unless one
                    // is already running, whose onInterstitialLoaded then completes loaded.
                    override fun onSubscribe(d: Disposable) {
                        notifyFullScreenShowRequest()
                        flowDisposable = d
                        request.onAddToQueue()
                        if (isPreloaded) {
                            loaded.onSuccess(System.currentTimeMillis())
                        } else if (!isLoading) {
                            load()
                        }
                    }

                    // completed is true here because onInterstitialDismissed is the only place
                    // that completes closed.
                    override fun onSuccess(completed: Boolean) {
                        Timber.d("ISHOW: request.onClosed($completed)")
                        flowDisposable?.dispose()
                        disposeRequest()
                        request.onClosed(completed)
                        if (config.isAllowPreCache.get()) preCache()
                    }

                    // Covers timeouts and load or show failures; fromMoPubErrorCode and
                    // fromThrowable turn NO_CONNECTION and INTERNAL_ERROR into NO_INTERNET and any
                    // other code into NO_FILL.
                    override fun onError(e: Throwable) {
                        Timber.d("ISHOW: onError ${e.message}")
                        flowDisposable?.dispose()
                        disposeRequest()
                        request.onError(Advertizer.Error.fromThrowable(e))
                    }
                })
    }

    /**
     * The subject fields are cleared before the base cleanup, so late MoPub callbacks find nothing
     * to complete.
     */
    override fun disposeRequest() {
        onLoaded = null
        onShow = null
        onClosed = null
        super.disposeRequest()
    }

    /**
     * The running request is cancelled before the ad is destroyed, and isLoading is reset so the
     * next load is not blocked by the old ad.
     */
    override fun release() {
        cancel(Advertizer.CancelCause.MANUAL)
        moPubInterstitial?.destroy()
        moPubInterstitial = null
        isLoading = false
        super.release()
    }

    /**
     * Fails the earliest subject still waiting: loaded during loading, or show once loading has
     * succeeded.
     */
    private fun onLoadFailed(errorCode: MoPubErrorCode) {
        // a subject that already holds its value cannot take an error
        val waiting = onLoaded?.takeIf { !it.hasValue() && !it.hasThrowable() }
                ?: onShow?.takeIf { !it.hasValue() && !it.hasThrowable() }
        waiting?.onError(Advertizer.Error.fromMoPubErrorCode(errorCode))
    }

    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
        Timber.d("MOPUB onInterstitialLoaded")
        // Cleared even when no request is waiting, so a pre-cached ad stays ready and the next
        // request sees it as preloaded.
        isLoading = false
        onLoaded?.onSuccess(System.currentTimeMillis())
    }

    override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
        Timber.d("MOPUB onInterstitialFailed ${errorCode.name}")
        isLoading = false
        onLoadFailed(errorCode)
    }

    override fun onInterstitialShown(interstitial: MoPubInterstitial) {
        Timber.d("MOPUB onInterstitialShown")
        isShowing = true
        // Counted when the ad actually appears, not when it is requested, so failed requests do
        // not use up the session cap.
        prefs.interstitialShowCount.incrementAndGet()
        prefs.registerInterstitialShown()
        onShow?.onSuccess(System.currentTimeMillis())
    }

    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
        Timber.d("MOPUB onInterstitialClicked")
    }

    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
        Timber.d("MOPUB onInterstitialDismissed")
        // Clearing isShowing lets a later request's show action run again.
        isShowing = false
        onClosed?.onSuccess(true)
    }
}
