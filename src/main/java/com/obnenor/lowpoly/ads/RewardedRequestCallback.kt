/*
 * Turns a rewarded ad request's callbacks into RewardedState emissions on the subject, logging
 * each one through the manager. Analytics record each outcome. manager.reward is cleared on
 * cancel, on any error and on a close before the end. A completed close asks the manager to grant
 * the reward once the app is resumed.
 */
package com.obnenor.lowpoly.ads

import com.obnenor.advertizer.Advertizer
import com.obnenor.advertizer.ads.FullScreenAds
import io.reactivex.subjects.Subject

class RewardedRequestCallback(private val manager: RewardedManager,
                              private val subject: Subject<RewardedState>,
                              timeout: Long?
) : FullScreenAds.RequestCallback(timeout) {
  override fun onAddToQueue() {
    manager.logStateOf(RewardedState.Load)
    subject.onNext(RewardedState.Load)
  }

  override fun onStartShow() {
    manager.logStateOf(RewardedState.Show)
    subject.onNext(RewardedState.Show)
  }

  /**
   * True means watched to the end: reward is kept and granted once resumed. False clears
   * reward.
   */
  override fun onClosed(completed: Boolean) {
    when (completed) {
      true -> {
        manager.logStateOf(RewardedState.Complete)
        subject.onNext(RewardedState.Complete)
        manager.analytics.trackRewardedVideoResponse(true)

        manager.grantRewardWhenResumed()
      }

      else -> {
        manager.logStateOf(RewardedState.Cancel)
        subject.onNext(RewardedState.Cancel)
        manager.analytics.trackRewardedVideoResponse(canceled = true)
        manager.reward = null
      }
    }
  }

  override fun onError(error: Advertizer.Error) {
    // The reward is cleared before the branch, so every error drops it, including the kinds that
    // emit nothing.
    manager.reward = null

    when (error) {

      Advertizer.Error.NO_FILL -> {
        manager.logStateOf(RewardedState.ErrorNoFill)
        subject.onNext(RewardedState.ErrorNoFill)
        manager.analytics.trackRewardedVideoResponse(noFill = true)
      }

      Advertizer.Error.NO_INTERNET -> {
        manager.logStateOf(RewardedState.ErrorNoInternet)
        subject.onNext(RewardedState.ErrorNoInternet)
        manager.analytics.trackRewardedVideoResponse(noInternet = true)
      }

      // A timeout is reported as ErrorNoFill, both to the subject and to analytics.
      Advertizer.Error.TIME_OUT -> {
        manager.logStateOf(RewardedState.ErrorNoFill)
        subject.onNext(RewardedState.ErrorNoFill)
        manager.analytics.trackRewardedVideoResponse(noFill = true)
      }

      else -> {}
    }
  }

  override fun onCanceled(cause: Advertizer.CancelCause) {
    // A cancel caused by a new request sends no Cancel state, but the reward is still cleared.
    if (cause != Advertizer.CancelCause.NEW_REQUEST) {
      manager.logStateOf(RewardedState.Cancel)
      subject.onNext(RewardedState.Cancel)
    }

    manager.reward = null
  }
}
