/*
 * Drives the hint dialog through four states held in LiveData by turning rewarded-video events
 * into those states. loadRewardedAd sets Loading, requests a video with a pending action that adds
 * hints, and maps each emitted RewardedState; on Show, the view dismisses itself. The premium path
 * also dismisses the view before starting a purchase.
 */
package com.obnenor.lowpoly.hintdialog

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.ads.RewardedState
import com.obnenor.lowpoly.analytics.ContentSource
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.game.hint.HintManager
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.router.ArtNavigator

class HintPresenter(
    navigator: ArtNavigator,
    private val rewardedManager: RewardedManager,
    private val hintManager: HintManager,
    private val premiumManager: PremiumManager,
) : BasePresenter<HintDialogView>(navigator) {

    enum class HintState {
        Initial,
        Loading,
        ErrorNoFill,
        ErrorNoInternet
    }

    /**
     * Starts at Initial so the first observed value shows the ready layout.
     */
    private val stateLiveData: MutableLiveData<HintState> = MutableLiveData<HintState>().apply {
        value = HintState.Initial
    }

    // Hints granted for a rewarded video; 3 when no arguments were passed.
    private val hintsForRewarded: Int by lazy {
        // Being lazy, this is read once and cached. A bundle without the key gives 0 from getInt,
        // so the fallback applies only when arguments is null.
        arguments?.getInt("hint_count") ?: 3
    }

    val state: MutableLiveData<HintState> get() = stateLiveData

    fun loadRewardedAd() {
        // Set before the request so the spinner shows even before the manager emits Load.
        stateLiveData.value = HintState.Loading
        val hintCount = hintsForRewarded
        val hintUse = HintPendingAction(hintCount, hintManager)
        // The pending action adds hintCount hints through hintManager when executed. The
        // subscription goes into pauseJobs, and only onNext values are handled.
        rewardedManager.requestVideo(ContentSource.GameTips, hintUse).subscribeBy(
            onNext = {
                when (it) {
                    RewardedState.Load -> {
                        stateLiveData.value = HintState.Loading
                    }
                    RewardedState.Show -> {
                        view.hideDialogForAd()
                    }
                    RewardedState.Cancel -> {
                        stateLiveData.value = HintState.Initial
                    }
                    RewardedState.ErrorNoFill -> {
                        stateLiveData.value = HintState.ErrorNoFill
                    }
                    RewardedState.ErrorNoInternet -> {
                        stateLiveData.value = HintState.ErrorNoInternet
                    }
                    else -> Unit
                }
            }
        ).addTo(pauseJobs)
    }

    fun startPremiumPurchase(activity: Activity) {
        // The view is dismissed first, so the dialog is closed when the purchase flow opens.
        view.hideDialogForAd()
        premiumManager.startPurchase(activity, PaywallSource.GameTips)
    }

    override fun onStop() {
        super.onStop()
        // Refreshes the play button label with the rewarded hint count once the view is created.
        view.setHintCount(hintsForRewarded)
    }

}
