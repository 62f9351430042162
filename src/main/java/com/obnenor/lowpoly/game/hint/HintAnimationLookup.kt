/*
 * Function object that returns the hint view's Lottie child with id hintAnimation, looked up again
 * on each call.
 */
package com.obnenor.lowpoly.game.hint

import com.airbnb.lottie.LottieAnimationView
import com.obnenor.lowpoly.R

internal class HintAnimationLookup(
    private val hintView: HintView
) : () -> LottieAnimationView {

    override fun invoke(): LottieAnimationView {
        return hintView.findViewById(R.id.hintAnimation)
    }
}
