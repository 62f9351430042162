/*
 * Returns the length of an item's label, used as an integer selector.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.game.graphic.core.PolyShapeData

internal object TextLengthSelector : (PolyShapeData) -> Int {

    override fun invoke(item: PolyShapeData): Int = item.label.length
}
