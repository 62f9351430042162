/*
 * A dialog that offers hints for watching a rewarded video or buying premium, with a layout that
 * follows the presenter's state. The presenter is a ViewModel from the activity scope, so the
 * dialog only forwards clicks to it and redraws on each observed state. Each show method sets all
 * nine views explicitly, so the result never depends on the previous state. The presenter calls
 * setHintCount and hideDialogForAd to write the play label and close the dialog.
 */
package com.obnenor.lowpoly.hintdialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.di.getActivityScope
import com.obnenor.lowpoly.extensions.observe
import com.obnenor.lowpoly.fragment.MvpDialogFragment
import com.obnenor.lowpoly.hint.ui.HexagonalProgressBar
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class HintDialog : MvpDialogFragment<HintDialogView, HintPresenter>(R.layout.fragment_hint), HintDialogView {

    /**
     * Koin resolves this in the activity scope and returns a lazy delegate, so the presenter is
     * created on first access of presenter.
     */
    private val presenterDelegate = getActivityScope(this).viewModel<HintPresenter>(this)

    override val presenter: HintPresenter get() = presenterDelegate.value

    /**
     * This is kept false together with setCancelable in onCreate, so back presses and outside taps
     * do not close the dialog.
     */
    override val cancelable = false

    override fun hideDialogForAd() = dismissSafely()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        // Initial maps to the ready layout and Loading to the spinner, and both errors share one
        // layout. Each handler calls requireView, which throws if the view does not exist yet, so
        // values must arrive after onViewCreated.
        presenter.state.observe(this) { state ->
            state?.let {
                when (state) {
                    HintPresenter.HintState.Initial -> showReadyState()
                    HintPresenter.HintState.Loading -> showLoadingState()
                    HintPresenter.HintState.ErrorNoFill -> showErrorState(noInternet = false)
                    HintPresenter.HintState.ErrorNoInternet -> showErrorState(noInternet = true)
                    else -> Unit
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(ViewIds.closeBtn).setOnClickListener {
            dismissSafely()
        }
        // Play and retry both start a new rewarded request, so retrying from an error goes back
        // through Loading.
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).setOnClickListener {
            presenter.loadRewardedAd()
        }
        requireView().findViewById<MaterialButton>(ViewIds.premiumBtn).setOnClickListener {
            presenter.startPremiumPurchase(requireActivity())
        }
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).setOnClickListener {
            presenter.loadRewardedAd()
        }
    }

    /**
     * The ready layout shows play, premium, title and message, and hides the spinner and error
     * groups. INVISIBLE rather than GONE keeps each view's space, so the dialog does not resize
     * between states, and beginDelayedTransition animates the change within root.
     */
    private fun showReadyState() {
        TransitionManager.beginDelayedTransition(requireView().findViewById<FrameLayout>(ViewIds.root))
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).apply { visibility = View.VISIBLE }
        requireView().findViewById<MaterialButton>(ViewIds.premiumBtn).apply { visibility = View.VISIBLE }
        requireView().findViewById<TextView>(ViewIds.title).apply { visibility = View.VISIBLE }
        requireView().findViewById<TextView>(ViewIds.message).apply { visibility = View.VISIBLE }

        requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.loadingLabel).apply { visibility = View.INVISIBLE }

        requireView().findViewById<TextView>(ViewIds.errorTitle).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.errorMessage).apply { visibility = View.INVISIBLE }
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).apply { visibility = View.INVISIBLE }
    }

    /**
     * The loading layout keeps title and message but swaps the two buttons for the progress bar
     * and its label.
     */
    private fun showLoadingState() {
        TransitionManager.beginDelayedTransition(requireView().findViewById<FrameLayout>(ViewIds.root))
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).apply { visibility = View.INVISIBLE }
        requireView().findViewById<MaterialButton>(ViewIds.premiumBtn).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.title).apply { visibility = View.VISIBLE }
        requireView().findViewById<TextView>(ViewIds.message).apply { visibility = View.VISIBLE }

        requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).apply { visibility = View.VISIBLE }
        requireView().findViewById<TextView>(ViewIds.loadingLabel).apply { visibility = View.VISIBLE }

        requireView().findViewById<TextView>(ViewIds.errorTitle).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.errorMessage).apply { visibility = View.INVISIBLE }
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).apply { visibility = View.INVISIBLE }
    }

    /**
     * The message text is set after the error views become visible: true gives no_internet and
     * false gives rewarded_video_no_fill, so the two error states differ only in that string.
     */
    private fun showErrorState(noInternet: Boolean) {
        TransitionManager.beginDelayedTransition(requireView().findViewById<FrameLayout>(ViewIds.root))
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).apply { visibility = View.INVISIBLE }
        requireView().findViewById<MaterialButton>(ViewIds.premiumBtn).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.title).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.message).apply { visibility = View.INVISIBLE }

        requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).apply { visibility = View.INVISIBLE }
        requireView().findViewById<TextView>(ViewIds.loadingLabel).apply { visibility = View.INVISIBLE }

        requireView().findViewById<TextView>(ViewIds.errorTitle).apply { visibility = View.VISIBLE }
        requireView().findViewById<TextView>(ViewIds.errorMessage).apply { visibility = View.VISIBLE }
        requireView().findViewById<MaterialButton>(ViewIds.retryBtn).apply { visibility = View.VISIBLE }
        if (noInternet) {
            requireView().findViewById<TextView>(ViewIds.errorMessage).setText(R.string.no_internet)
        } else {
            requireView().findViewById<TextView>(ViewIds.errorMessage).setText(R.string.rewarded_video_no_fill)
        }
    }

    override fun setHintCount(count: Int) {
        // The count gets a leading plus sign, so 3 becomes "+3"; requireView throws if the view is
        // gone.
        requireView().findViewById<MaterialButton>(ViewIds.playBtn).text = "+$count"
    }

    /**
     * The count is stored under "hint_count", the key the presenter reads. Arguments are set
     * before show because a fragment's arguments cannot be replaced once its state has been saved.
     */
    fun showHintDialog(fragmentManager: FragmentManager, hintCount: Int) {
        val args = Bundle().apply {
            putInt("hint_count", hintCount)
        }

        arguments = args

        show(fragmentManager, "HintDialog")
    }

    companion object

}
