/*
 * Supplies the shape's path bounds, read again at each call.
 */
package com.obnenor.lowpoly.artpreview

import android.graphics.RectF

internal class ShapeBoundsFunction(
    private val shape: PolyShape
) : () -> RectF {

    override fun invoke(): RectF = shape.path.bounds
}
