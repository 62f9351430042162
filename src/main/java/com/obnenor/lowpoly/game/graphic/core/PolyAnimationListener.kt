/*
 * Reads each animated float from a ValueAnimator and forwards it to the view's renderer as a new
 * highlight alpha command.
 */
package com.obnenor.lowpoly.game.graphic.core

import android.animation.ValueAnimator
import com.obnenor.lowpoly.processing.command.HighlightAlphaCommand

internal class PolyAnimationListener(private val view: PolyView) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animation: ValueAnimator) {
		val value = animation.getAnimatedValue() as Float
		view.renderer.sendCommand(HighlightAlphaCommand(value))
	}
}
