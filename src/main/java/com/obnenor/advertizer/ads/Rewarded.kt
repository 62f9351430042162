/*
 * Runs one rewarded video request at a time by turning MoPub listener callbacks into four
 * SingleSubjects (loaded, started, shown, closed) that startRewardedFlow zips into a single RxJava
 * chain, reporting each stage to the RequestCallback. requestShow starts the chain. Subscribing to
 * it triggers the load, and each later stage waits for the matching callback. disposeRequest
 * clears the per-request subjects and the listener. A separate PublishSubject carries completion
 * timestamps into AdvertizerPreferences.
 */
package com.obnenor.advertizer.ads

import com.obnenor.advertizer.Advertizer
import com.obnenor.advertizer.common.AdvertizerPreferences
import com.obnenor.advertizer.common.Configurator
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

@Suppress("INACCESSIBLE_TYPE")
internal class Rewarded(
        private val config: Configurator.Rewarded,
        private val initialized: BehaviorSubject<Long>,
        private val prefs: AdvertizerPreferences,
        requestShowObserver: Observer<FullScreenAds.Type>)
    : FullScreenAds(requestShowObserver), MoPubRewardedVideoListener {

    /**
     * Carries the timestamp of each completed video; init subscribes to it and passes only
     * positive values to prefs.registerRewardedShown.
     */
    private val onShownObservable = PublishSubject.create<Long>()
    /**
     * These four subjects exist only between startRewardedFlow and disposeRequest; while they are
     * null the callbacks below do nothing because of the safe calls.
     */
    private var onClosed: SingleSubject<Boolean>? = null
    private var onLoaded: SingleSubject<Long>? = null
    private var onShow: SingleSubject<Long>? = null
    private var onShown: SingleSubject<Long>? = null
    /**
     * Records whether the completion callback came before the close; cleared on subscribe, on
     * success and in disposeRequest.
     */
    private val isCompleted = AtomicBoolean(false)
    val onClick = PublishSubject.create<Long>()

    init {
        init()
    }

    override val adType: Type
        get() = Type.REWARDED

    override fun init() {
        // Checked once, from the constructor; if ads are disallowed then, completion timestamps
        // are never stored.
        if (config.isAllow.get()) {
            Timber.d("init()")

            addDisposable(onShownObservable
                    .hide()
                    .filter { it > 0 }
                    .subscribeOn(Schedulers.io())
                    .subscribe { timestamp ->
                        prefs.registerRewardedShown(timestamp)
                    })
        }
    }

    /**
     * True only after the video started and before it closed for the current request; false when
     * no request exists.
     */
    override val isOnScreen
        get() = onShow?.hasValue() == true && onClosed?.hasValue() == false

    override fun onRewardedVideoClicked(adUnitId: String) {
        onClick.onNext(System.currentTimeMillis())
        Timber.d("MOPUB onRewardedVideoClicked $adUnitId")
    }

    override fun onRewardedVideoClosed(adUnitId: String) {

        Timber.d("MOPUB onRewardedVideoClosed $adUnitId")

        // Without a completion callback, onShown gets 0 so the zip chain can still reach the close
        // stage; the 0 skips onCompleteShown later.
        val isSuccess = isCompleted.get()

        if (!isSuccess) {
            onShown?.onSuccess(0)
        }

        onClosed?.onSuccess(isSuccess)

    }


    override fun onRewardedVideoCompleted(adUnitIds: MutableSet<String>, reward: MoPubReward) {

        val timestamp = System.currentTimeMillis()
        isCompleted.set(true)

        // Unblocks the shown stage with a real timestamp and also sends it to be stored.
        onShown?.onSuccess(timestamp)
        onShownObservable.onNext(timestamp)

        Timber.d("MOPUB onRewardedVideoCompleted")

    }

    override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
        try {
            // This errors onShown only while it has no value and no error yet (a failure that comes
            // before the flow subscribed is kept for it). An error on an already finished
            // SingleSubject would go to RxJavaPlugins as undeliverable.
            if (onShown?.hasThrowable() == false && onShown?.hasValue() != true)
                onShown?.onError(Advertizer.Error.fromMoPubErrorCode(errorCode))
        } finally {
            Timber.d("MOPUB onRewardedVideoLoadFailure ${errorCode.name} ($errorCode)")
        }
    }

    override fun onRewardedVideoLoadSuccess(adUnitId: String) {
        // Completes the load stage, which also needs a value from initialized before the chain
        // moves on.
        onLoaded?.onSuccess(System.currentTimeMillis())
        Timber.d("MOPUB onRewardedVideoLoadSuccess")
    }

    override fun onRewardedVideoPlaybackError(adUnitId: String, errorCode: MoPubErrorCode) {
        // Ends the chain in onError, which reports the mapped error to the request.
        onShown?.onError(Advertizer.Error.fromMoPubErrorCode(errorCode))
        Timber.d("MOPUB onRewardedVideoPlaybackError  $adUnitId ${errorCode.name}")
    }

    override fun onRewardedVideoStarted(adUnitId: String) {
        try {
            onShow?.onSuccess(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            Timber.d("MOPUB onRewardedVideoStarted")
        }
    }


    override fun release() {
        Timber.d("releaseSDK()")

        // Detaches the listener, completes both public streams and cancels any running request
        // before the base release.
        MoPubRewardedVideos.setRewardedVideoListener(null)
        onShownObservable.onComplete()
        onClick.onComplete()
        cancel(Advertizer.CancelCause.MANUAL)

        super.release()
    }

    override fun requestShow(request: RequestCallback) {

        super.requestShow(request)

        // The base requestShow runs first; when ads are disallowed the request is canceled and no
        // chain is built.
        if (!config.isAllow.get()) {
            request.onCanceled(Advertizer.CancelCause.ADS_DISABLED)
            return
        }
        startRewardedFlow(request)

    }


    override fun resetSession() {
    }

    override fun disposeRequest() {
        // Detaching the listener and dropping the subjects keeps late MoPub callbacks from
        // reaching a finished request.
        MoPubRewardedVideos.setRewardedVideoListener(null)
        onLoaded = null
        onShow = null
        onShown = null
        onClosed = null
        isCompleted.set(false)
        super.disposeRequest()

        Timber.d("----------------------- disposeRequest ------------------------")
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    private fun startRewardedFlow(request: RequestCallback) {

        // Fresh subjects are created before the listener is set, so every callback lands in this
        // request's subjects.
        onLoaded = SingleSubject.create()
        onShow = SingleSubject.create()
        onShown = SingleSubject.create()
        onClosed = SingleSubject.create()

        MoPubRewardedVideos.setRewardedVideoListener(this)

        // logic flow
        initialized
                .first(0L)
                .doOnSuccess {
                    // first(0L) takes initialized's current or next value, or 0 if it completes
                    // empty; the zip then keeps only the load timestamp.
                    Timber.d("RSHOW: initialized($it)")
                }
                .zipWith(onLoaded!!, BiFunction<Long, Long, Long> { t1, t2 ->
                    t2
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    Timber.d("RSHOW: onLoaded($it)")
                    // onReady gets true only for a value of exactly 0. A negative value is read as
                    // a negated MoPubErrorCode ordinal. For example, minus the NO_CONNECTION
                    // ordinal becomes NoInternetException, and any other negative value becomes
                    // NoFillException. The throw turns into onError.
                    request.onReady(it == 0L)

                    if (it < 0) {
                        throw when (abs(it.toInt())) {
                            MoPubErrorCode.NO_CONNECTION.ordinal, MoPubErrorCode.INTERNAL_ERROR.ordinal ->
                                Advertizer.NoInternetException()
                            else ->
                                Advertizer.NoFillException()
                        }
                    }

                    // Shows only in the foreground and only for non-precache requests. A precache
                    // request just loads and then waits at the start stage.
                    if (isAppForeground()) {
                        if (!request.isPreCache) {
                            Timber.d("RSHOW: request show")
                            MoPubRewardedVideos.showRewardedVideo(config.adUnitId)
                        } else {
                            Timber.d("RSHOW: skip show because PreCache")
                        }
                    } else {
                        Timber.d("RSHOW: app in background")
                        cancel(Advertizer.CancelCause.APP_IN_BACKGROUND)
                    }

                }
                .zipWith(onShow!!, BiFunction<Long, Long, Long> { t1, t2 ->
                    t1
                })
                .doOnSuccess {
                    // Runs when the video starts. The timeout below covers everything from
                    // subscription up to here, using request.timeOutSec or else
                    // config.loadTimeOutSec. The shown and closed stages have no time limit.
                    Timber.d("RSHOW: request.onStartShow($it)")
                    request.onStartShow()
                }
                .timeout(request.timeOutSec ?: config.loadTimeOutSec.get().toLong(), TimeUnit.SECONDS)
                .zipWith(onShown!!, BiFunction<Long, Long, Long> { t1, t2 ->
                    t2
                })
                .doOnSuccess {
                    // A 0 from a close without completion skips onCompleteShown.
                    if (it > 0) {
                        Timber.d("RSHOW: request.onCompleteShown($it)")
                        request.onCompleteShown()
                    }

                }
                .zipWith(onClosed!!, BiFunction<Long, Boolean, Boolean> { t1, t2 ->
                    t2
                })
                .doOnSuccess {
                    Timber.d("RSHOW: request.onClosed($it)")
                    // Receives isCompleted as read at close time.
                    request.onClosed(it)
                }
                .doOnDispose {
                    Timber.d("RSHOW: doOnDispose")
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {
                    // Order matters. The show request is announced, the disposable is stored so
                    // cancel can stop the chain, the request is queued, and only then does the
                    // load start.
                    override fun onSubscribe(d: Disposable) {
                        if (!request.isPreCache)
                            notifyFullScreenShowRequest()

                        isCompleted.set(false)
                        flowDisposable = d
                        request.onAddToQueue()
                        tryToLoad()
                        Timber.d("RSHOW: onSubscribe")
                    }

                    override fun onSuccess(t: Boolean) {
                        isCompleted.set(false)
                        Timber.d("RSHOW: onSuccess")
                    }

                    override fun onError(e: Throwable) {
                        // Disposes the stored chain before reporting the error, which has been
                        // mapped through Advertizer.Error.fromThrowable.
                        flowDisposable?.dispose()
                        request.onError(Advertizer.Error.fromThrowable(e))
                        Timber.d("RSHOW: onError ${e.message}")
                    }

                })

    }

    private fun tryToLoad() {
        try {
            // A video already cached for the ad unit completes the load stage at once. Otherwise
            // the load stage waits for onRewardedVideoLoadSuccess.
            if (MoPubRewardedVideos.hasRewardedVideo(config.adUnitId)) {
                onLoaded?.onSuccess(System.currentTimeMillis())
                Timber.d("RewardedVideo - already loaded")
            } else {
                MoPubRewardedVideos.loadRewardedVideo(config.adUnitId)
                Timber.d("RewardedVideo - request load")
            }
        } catch (e: Exception) {
            try {
                // A load call that throws fails the load stage, which ends the chain in onError.
                onLoaded?.onError(e)
            } finally {
                Timber.d("RewardedVideo - request load error ${e.message}")
            }
        }
    }


}
