/*
 * Callback that maps a (loading, ready) pair onto the sharing screen, setting the visibility of
 * the replay control, the share buttons and the hexagonal progress bar. A delayed transition on
 * the root layout animates each change.
 */
package com.obnenor.lowpoly.share

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.hint.ui.HexagonalProgressBar

class ReadyStateObserver(private val owner: SharingFragment) :
        Function1<Pair<Boolean, Boolean>, Unit> {

    override fun invoke(state: Pair<Boolean, Boolean>) {
        applyState(state)
    }

    private fun applyState(state: Pair<Boolean, Boolean>) {
        val (loading, isReadyToSharing) = state
        // The transition must start before any visibility changes so that the layout animates
        // them.
        TransitionManager.beginDelayedTransition(owner.requireView().findViewById<ConstraintLayout>(ViewIds.root))
        // For example, (true, true) shows the share buttons but hides replay, (false, true) shows
        // both, and any not-ready state hides both.
        when (isReadyToSharing) {
            true -> {
                owner.setReplayVisible(!loading)
                owner.setShareButtonsVisible(true)
            }
            false -> {
                owner.setReplayVisible(false)
                owner.setShareButtonsVisible(false)
            }
        }
        // The bar is visible only for (false, false); for example, (true, false) leaves it
        // invisible.
        owner.requireView().findViewById<HexagonalProgressBar>(ViewIds.progressBar).visibility =
                if (isReadyToSharing || loading) View.INVISIBLE else View.VISIBLE
    }

}
