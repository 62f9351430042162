/*
 * Function object that returns a rectangle's height, used as a (RectF) -> Float selector.
 */
package com.obnenor.lowpoly.contour

import android.graphics.RectF

internal object RectHeightSelector : (RectF) -> Float {

    override fun invoke(rect: RectF): Float = rect.height()
}
