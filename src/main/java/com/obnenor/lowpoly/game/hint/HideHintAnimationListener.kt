/*
 * When the hiding animator ends, restores full opacity, makes the hint view invisible while it
 * keeps its layout space, and cancels its animation view.
 */
package com.obnenor.lowpoly.game.hint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideHintAnimationListener(
    private val hintView: HintView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        hintView.setAlpha(1.0f)
        hintView.visibility = View.INVISIBLE
        hintView.getAnimationViewOf().cancelAnimation()
    }
}
