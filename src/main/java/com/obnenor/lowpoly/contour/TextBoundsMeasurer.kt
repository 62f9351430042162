/*
 * Measures a string's bounds with the given paint and returns them.
 */
package com.obnenor.lowpoly.contour

import android.graphics.Paint
import android.graphics.RectF
import geometry.path.textBounds
import kotlin.math.max

internal class TextBoundsMeasurer(
        private val owner: TextLabelRenderer,
        private val textPaint: Paint
) : (String) -> RectF {

    override fun invoke(string: String): RectF {
        val bounds = textPaint.textBounds(string)

        // Side effect: owner.maxHeight grows to the tallest bounds height measured so far and
        // never shrinks.
        owner.maxHeight = max(owner.maxHeight, bounds.height())

        return bounds
    }
}
