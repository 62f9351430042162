/*
 * Starts the hint's animation view playing once the animator this listener is attached to has
 * finished.
 */
package com.obnenor.lowpoly.game.hint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PlayHintAnimationListener(
    private val hintView: HintView
) : AnimatorListenerAdapter() {


    override fun onAnimationEnd(animation: Animator) {
        hintView.getAnimationViewOf().playAnimation()
    }
}
