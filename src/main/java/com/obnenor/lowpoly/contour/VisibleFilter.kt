/*
 * A predicate that passes only items whose isFilled flag is true, which is the complement of
 * NotHiddenFilter. It is used through one shared instance.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.game.graphic.core.PolyShapeData

internal class VisibleFilter private constructor() : (PolyShapeData) -> Boolean {
    override fun invoke(item: PolyShapeData): Boolean {
        return test(item)
    }

    fun test(item: PolyShapeData): Boolean {
        return item.isFilled
    }

    companion object {
        val instance = VisibleFilter()
    }
}
