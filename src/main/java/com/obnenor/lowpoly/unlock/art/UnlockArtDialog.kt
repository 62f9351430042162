/*
 * Modal dialog that offers to unlock an artwork by watching a rewarded video and mirrors the view
 * model's UiState in its widgets. The presenter exposes a LiveData state that is observed in
 * onCreate, and each state maps to one of three layout methods that toggle the same seven views
 * under a delayed transition. Play and retry both call showRewardedAd, and the view model calls
 * close once the ad is shown. The dialog should be opened with showForArt, which stores the art id
 * under "art_id", the key the view model looks up.
 */
package com.obnenor.lowpoly.unlock.art

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.extensions.observe
import com.obnenor.lowpoly.fragment.MvpDialogFragment
import com.obnenor.lowpoly.hint.ui.HexagonalProgressBar
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class UnlockArtDialog : MvpDialogFragment<UnlockArtView, UnlockArtViewModel>(R.layout.fragment_unlock_dialog), UnlockArtView {
    /**
     * Constant false that backs the isCancelable override.
     */
    private val dismissable: Boolean = false
    /**
     * Obtained through getActivityScope(this) with Koin's viewModel delegate, which resolves it on
     * first access.
     */
    override val presenter by getActivityScope(this).viewModel<UnlockArtViewModel>(this)

    /**
     * Idle layout: the offer (play button, title, message) is shown, and progress and error views
     * are hidden with isInvisible, so they still take up space and the dialog does not change
     * size.
     */
    private fun applyInitialLayout() {
        // Must run before the visibility changes so that the transition captures the starting
        // state and animates to the new one.
        TransitionManager.beginDelayedTransition(requireView().findViewById<FrameLayout>(ViewIds.root))
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).isVisible = true
        requireView().findViewById<TextView>(ViewIds.title).isVisible = true
        requireView().findViewById<TextView>(ViewIds.message).isVisible = true
        requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).isInvisible = true
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.errorMessage).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.errorTitle).isInvisible = true
    }

    /**
     * Same as the initial layout except that the play button gives way to the progress bar, so it
     * cannot be tapped again while a video loads.
     */
    private fun applyLoadingLayout() {
        TransitionManager.beginDelayedTransition(requireView().findViewById<FrameLayout>(ViewIds.root))
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.title).isVisible = true
        requireView().findViewById<TextView>(ViewIds.message).isVisible = true
        requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).isVisible = true
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.errorMessage).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.errorTitle).isInvisible = true
    }

    /**
     * Hides the offer and the progress bar and shows retry plus the error texts; noInternet picks
     * the message, for example ErrorNoInternet passes true and shows R.string.no_internet.
     */
    private fun applyErrorLayout(noInternet: Boolean) {
        TransitionManager.beginDelayedTransition(requireView().findViewById<FrameLayout>(ViewIds.root))
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.title).isInvisible = true
        requireView().findViewById<TextView>(ViewIds.message).isInvisible = true
        requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).isInvisible = true
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).isVisible = true
        requireView().findViewById<TextView>(ViewIds.errorMessage).isVisible = true
        requireView().findViewById<TextView>(ViewIds.errorTitle).isVisible = true
        if (noInternet) {
            requireView().findViewById<TextView>(ViewIds.errorMessage).setText(R.string.no_internet)
        } else {
            requireView().findViewById<TextView>(ViewIds.errorMessage).setText(R.string.rewarded_video_no_fill)
        }
    }

    /**
     * Called by the view model when the ad shows; dismissAllowingStateLoss avoids an exception if
     * the fragment's state has already been saved by then.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each UiState maps to exactly one layout; the view model starts at Initial, so the first
        // value shows the offer.
        presenter.state.observe(this) {
            when (it) {
                UnlockArtViewModel.UiState.Initial -> applyInitialLayout()
                UnlockArtViewModel.UiState.Loading -> applyLoadingLayout()
                UnlockArtViewModel.UiState.ErrorNoFill -> applyErrorLayout(false)
                UnlockArtViewModel.UiState.ErrorNoInternet -> applyErrorLayout(true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Play and retry share the same handler, and each tap starts a new rewarded-video request.
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).setOnClickListener {
            presenter.showRewardedAd()
        }
        // Dismisses directly without going through the presenter.
        requireView().findViewById<ImageButton>(ViewIds.closeBtn).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).setOnClickListener {
            presenter.showRewardedAd()
        }
    }

    override fun isCancelable(): Boolean = dismissable

    /**
     * Arguments are set before show so the art id is present when the view model first reads it.
     */
    fun showForArt(fragmentManager: FragmentManager, artId: String) {
        val bundle = Bundle()
        bundle.putString("art_id", artId)
        arguments = bundle
        show(fragmentManager, "UnlockArtDialog")
    }

    companion object
}
