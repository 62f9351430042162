package com.obnenor.lowpoly.game.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Listener для анимации контура: по окончании или отмене анимации
 * вызывает [HitView.addContour] для [state].
 *
 * @param view [HitView] для совершения анимации
 * @param state анимируемая фигура
 * @see HitView.addContour
 */
class HitAnimationListener internal constructor(
        /** Связанная [HitView]. */
        private val view: HitView,
        /** Состояние связанной фигуры. */
        private val state: ShapeAnimation
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animator: Animator) =
            view.addContour(state)

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so on cancel addContour runs twice for
     * the same state.
     */
    override fun onAnimationEnd(animator: Animator) =
            view.addContour(state)
}
