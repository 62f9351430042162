package com.obnenor.lowpoly.game.drag

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Listener для анимации контура: по окончании или отмене анимации
 * вызывает [HitView.removeContour] для [state].
 *
 * @param view [HitView] для совершения анимации
 * @param state анимируемая фигура
 * @see HitView.removeContour
 */
class HitAnimationListener internal constructor(
        /** Связанная [HitView]. */
        private val view: HitView,
        /** Состояние связанной фигуры. */
        private val state: ShapeAnimation
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animator: Animator) =
            view.removeContour(state)

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so on cancel removeContour runs twice for
     * the same state.
     */
    override fun onAnimationEnd(animator: Animator) =
            view.removeContour(state)
}
