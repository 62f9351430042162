/*
 * Maps a digit character to its rectangle in owner.symbolsPosition.
 */
package com.obnenor.lowpoly.contour

import android.graphics.RectF
import java.nio.FloatBuffer

internal class CharRectLookup(
        private val owner: TextLabelRenderer,
        private val tmpMatrix: FloatArray,
        private val tmpPositions: FloatBuffer
) : (Char) -> RectF {

    /**
     * The index is the char's numeric value, so '7' reads index 7.
     */
    override fun invoke(char: Char): RectF = owner.symbolsPosition[Character.getNumericValue(char)]
}
