/*
 * Drives the unlock dialog: showRewardedAd requests a rewarded video that carries an
 * UnlockArtAction, and maps each RewardedState it emits to a UiState in the state LiveData, or
 * closes the view when the ad shows.
 */
package com.obnenor.lowpoly.unlock.art

import androidx.lifecycle.MutableLiveData
import com.obnenor.lowpoly.ads.RewardedManager
import com.obnenor.lowpoly.ads.RewardedState
import com.obnenor.lowpoly.analytics.ContentSource
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.unlock.UnlockManager
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class UnlockArtViewModel(
    navigator: ArtNavigator,
    private val rewardedManager: RewardedManager,
    private val unlockManager: UnlockManager
) : BasePresenter<UnlockArtView>(navigator) {

    enum class UiState {
        Initial, Loading, ErrorNoFill, ErrorNoInternet
    }
    val state = MutableLiveData<UiState>()
    init {
        state.value = UiState.Initial
    }
    /**
     * Read once, on first use, from the view state's "art_id" entry; it falls back to "" if the
     * view state or the entry is null.
     */
    private val artId by lazy { viewState?.getString("art_id") ?: "" }

    fun showRewardedAd() {
        // The action does the unlocking and the navigation; this subscription only updates the UI.
        rewardedManager.requestVideo(ContentSource.ArtOpen, UnlockArtAction(artId, navigator, unlockManager)).subscribeBy(onNext = {
            when (it) {
                RewardedState.Load -> state.value = UiState.Loading
                RewardedState.Show -> view.close()
                // Cancel returns the dialog to the offer so the user can start again.
                RewardedState.Cancel -> state.value = UiState.Initial
                RewardedState.ErrorNoFill -> state.value = UiState.ErrorNoFill
                RewardedState.ErrorNoInternet -> state.value = UiState.ErrorNoInternet
                else -> Unit
            }
        }).addTo(pauseJobs)
    }
}
