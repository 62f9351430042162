package com.obnenor.lowpoly.game.drag

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

internal class DragAnimationUpdater(
    /** [DragView], масштаб и смещение которого меняются. */
    private val view: DragView,
    /** Масштаб в начале анимации. */
    private val startValue: Float,
    /** Масштаб в конце анимации. */
    private val endValue: Float,
    /** Смещение по X за всю анимацию. */
    private val dx: Float,
    /** Прогресс анимации на предыдущем кадре. */
    private val lastProgress: Ref.FloatRef,
    /** Смещение по Y за всю анимацию. */
    private val dy: Float
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The scale is set directly from progress, but the offset is moved by the change since the
     * previous frame. Over the whole run it moves by dx and dy in total. Example:
     * progress from 0.3 to 0.5 with dx 100 moves X by 20.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.scale = startValue + (endValue - startValue) * value
        val d = value - lastProgress.element
        view.offset.offset(dx * d, dy * d)
        lastProgress.element = value
        view.invalidate()
    }

}
