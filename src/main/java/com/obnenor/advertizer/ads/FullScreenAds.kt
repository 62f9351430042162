/*
 * Base for full-screen ad controllers that keep at most one stored RequestCallback. requestShow()
 * first cancels any active request with NEW_REQUEST and then stores the new one. A request counts
 * as active while flowDisposable is set and not disposed. notifyFullScreenShowRequest() sends the
 * subclass's adType to the optional observer.
 */
package com.obnenor.advertizer.ads

import android.app.ActivityManager
import com.obnenor.advertizer.Advertizer
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class FullScreenAds(protected val requestShowObserver: Observer<Type>?) : BaseAds() {

    protected var request: RequestCallback? = null
    var flowDisposable: Disposable? = null

    enum class Type {
        INTERSTITIAL,
        REWARDED
    }

    abstract val isOnScreen: Boolean
    abstract val adType: Type


    /**
     * Every callback defaults to a no-op, so callers override only the events they need.
     */
    open class RequestCallback(val timeOutSec: Long? = null, val isPreCache: Boolean = false) {
        open fun onReady(isPreloaded: Boolean, showAction: Runnable? = null) {}
        open fun onAddToQueue() {}
        open fun onStartShow() {}
        open fun onClosed(completed: Boolean) {}
        open fun onCompleteShown() {}
        open fun onError(error: Advertizer.Error) {}
        open fun onCanceled(cause: Advertizer.CancelCause) {}
    }


    /**
     * True when the process importance reported by getMyMemoryState is either foreground or
     * visible.
     */
    fun isAppForeground(): Boolean {
        val procInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(procInfo)
        val foregroundStates = arrayOf(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
        return foregroundStates.contains(procInfo.importance)
    }

    fun notifyFullScreenShowRequest() {
        requestShowObserver?.onNext(adType)
    }

    open fun requestShow(request: RequestCallback) {
        cancel(Advertizer.CancelCause.NEW_REQUEST)
        this.request = request
    }

    fun hasRequest() : Boolean {
        return flowDisposable != null && flowDisposable?.isDisposed == false
    }

    open fun disposeRequest() {
        request = null
    }

    /**
     * onCanceled fires only while a flow is active, with MANUAL when no cause is given; the stored
     * request is cleared either way.
     */
    fun cancel(cancelCause: Advertizer.CancelCause? = null) {
        if (hasRequest()) {
            flowDisposable?.dispose()
            request?.onCanceled(cancelCause ?: Advertizer.CancelCause.MANUAL)
        }
        disposeRequest()
    }
}
