/*
 * Requests rewarded videos and runs the stored reward action when the ad grants it. requestVideo
 * cancels any earlier request, keeps the new reward and ad handle, and returns a state stream
 * observed on the main thread. Its callback calls back into grantReward or grantRewardWhenResumed.
 * Only one request is tracked at a time.
 */
package com.obnenor.lowpoly.ads

import androidx.appcompat.app.AppCompatActivity
import com.obnenor.advertizer.Advertizer
import com.obnenor.advertizer.ads.FullScreenAds
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.ContentSource
import com.obnenor.lowpoly.support.ActivityTracker
import app.billing.util.runOnMainThread
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class RewardedManager(
    private val adsManager: AdsManager,
    internal val analytics: Analytics,
    internal val activityTracker: ActivityTracker
) : ActivityScoped() {

    private var ad: FullScreenAds? = null
    internal var reward: PendingAction? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun attach(activity: AppCompatActivity) {
        super.attach(activity)
    }

    fun requestVideo(
        source: ContentSource,
        reward: PendingAction
    ): Observable<RewardedState> {
        Timber.d("requestVideo")

        analytics.trackRewardedVideoRequest(source)
        // Cancels before storing the new reward, because cancelRequest clears reward and would
        // otherwise drop it.
        cancelRequest()

        val subject = BehaviorSubject.create<RewardedState>()

        val advertizer = adsManager.advertizer

        if (advertizer == null) {
            // No wrapper means the stream reports no fill immediately and no reward is kept.
            subject.onNext(RewardedState.ErrorNoFill)
        } else {
            this.reward = reward

            val callback = RewardedRequestCallback(this, subject, 30)

            ad = advertizer.requestFullScreenAd(FullScreenAds.Type.REWARDED, callback)
        }

        return subject.distinctUntilChanged()
            .onErrorReturnItem(
                RewardedState.Cancel
            ).observeOn(AndroidSchedulers.mainThread())
    }

    internal fun grantRewardWhenResumed() {
        runOnMainThread(WaitForResumeAction(this))
    }

    internal fun grantReward() {
        // Reward is cleared whether execute succeeds or throws, so a reward runs at most once;
        // failures are only logged.
        try {
            reward?.execute()
            reward = null
        } catch (t: Throwable) {
            Timber.e(t)
        } finally {
            reward = null
        }
    }

    fun cancelRequest() {
        Timber.d("cancelRequest")

        ad?.cancel(Advertizer.CancelCause.NEW_REQUEST)
        ad = null
        reward = null
    }

    internal fun logStateOf(state: RewardedState) {
        Timber.d("rewarded state : $state")
    }
}
