/*
 * Grants a pending reward now if the tracked activity is resumed, or else on the first true
 * resumed emission, taking only one.
 */
package com.obnenor.lowpoly.ads

import io.reactivex.rxkotlin.subscribeBy

internal class WaitForResumeAction(val manager: RewardedManager) : () -> Unit {
  override fun invoke() = execute()

  fun execute() {
    // With no reward pending, nothing happens.
    if (manager.reward != null)
      when {
        manager.activityTracker.isResumedOwn -> manager.grantReward()
        else -> manager.activityTracker.observeResumed(immediately = true)
          .filter(ResumedFilter.instance)
          .take(1L)
          .subscribeBy(
            onNext = GrantRewardAction(parent = this)
          )
      }
  }
}
