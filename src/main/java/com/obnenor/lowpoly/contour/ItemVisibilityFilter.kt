/*
 * Predicate that keeps only items whose isFilled is false.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.game.graphic.core.PolyShapeData

internal object ItemVisibilityFilter : (PolyShapeData) -> Boolean {

    override fun invoke(item: PolyShapeData): Boolean = !item.isFilled
}
