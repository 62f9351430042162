/*
 * Function object that returns a rectangle's width, used as a (RectF) -> Float selector.
 */
package com.obnenor.lowpoly.contour

import android.graphics.RectF

internal object RectWidthSelector : (RectF) -> Float {

    override fun invoke(rect: RectF): Float = rect.width()
}
