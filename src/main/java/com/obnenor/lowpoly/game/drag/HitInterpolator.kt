/*
 * Interpolator that holds 1 until progress 0.7, then falls linearly.
 */
package com.obnenor.lowpoly.game.drag

import android.view.animation.Interpolator

internal class HitInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val changeDuration = 0.7f
        val relativePosition = input - changeDuration
        // At input 1 this gives 1 - 0.3 × 10 / 3 = 0.
        return if (input >= changeDuration) 1f - relativePosition * 10 / 3 else 1f
    }
}
