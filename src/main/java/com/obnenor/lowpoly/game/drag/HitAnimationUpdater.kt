package com.obnenor.lowpoly.game.drag

import android.animation.ValueAnimator

/**
 * One frame of a placed shape's outline: it grows about its centre while it fades out, then the
 * view redraws.
 */
internal class HitAnimationUpdater(
    private val view: HitView,
    private val contour: ShapeAnimation
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        // From 1x to 1.3x over the run; alpha from 1 to 0.
        contour.scale = 1f + 0.3f * progress
        contour.alpha = 1f - progress
        view.invalidate()
    }
}
