/*
 * Turns an interstitial request's callbacks into InterState emissions on the given subject and
 * logs show analytics under the trigger. A finished show, an error and a cancel all emit Close.
 * When the ad is ready, the show action either runs now or is stored in manager.pendingShow for
 * later, depending on showImmediately.
 */
package com.obnenor.lowpoly.ads

import androidx.lifecycle.Lifecycle
import com.obnenor.advertizer.Advertizer
import com.obnenor.advertizer.ads.FullScreenAds
import io.reactivex.subjects.Subject

class InterRequestCallback(private val manager: InterManager,
                           private val subject: Subject<InterState>,
                           private val showImmediately: Boolean,
                           private val trigger: InterTrigger,
                           timeout: Long?
) : FullScreenAds.RequestCallback(timeout) {
  override fun onStartShow() {
    subject.onNext(InterState.Show)
    manager.analytics.trackInterstitialShowed(manager.mapEvent(trigger))
  }

  override fun onAddToQueue() {
    subject.onNext(InterState.Load)
  }

  override fun onClosed(completed: Boolean) {
    subject.onNext(InterState.Close)
  }

  override fun onReady(isPreloaded: Boolean, showAction: Runnable?) {
    // If ads are no longer allowed, the request ends as Close and Ready is never sent.
    if (!manager.adsManager.isAdsAllowed) {
      subject.onNext(InterState.Close)
      return
    }
    val activity = manager.activity
    // The show action is only run or stored while the activity is at least STARTED; otherwise it
    // is dropped, yet Ready is still emitted.
    if (activity != null && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
      if (!showImmediately) {
        manager.pendingShow = showAction
      } else {
        showAction?.run()
      }
    }
    subject.onNext(InterState.Ready)
  }

  override fun onError(error: Advertizer.Error) {
    subject.onNext(InterState.Close)
  }

  override fun onCanceled(cause: Advertizer.CancelCause) {
    subject.onNext(InterState.Close)
  }
}
