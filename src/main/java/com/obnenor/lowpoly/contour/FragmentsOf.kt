/*
 * A stateless shared function that returns an item's sub-path polygons as a lazy sequence, so
 * flatMap can expand shape items into polygons.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.game.graphic.core.PolygonShape

internal class FragmentsOf private constructor() : (PolyShapeData) -> Sequence<PolygonShape> {
    override fun invoke(item: PolyShapeData): Sequence<PolygonShape> {
        return item.subPaths.asSequence()
    }

    companion object {
        val instance = FragmentsOf()
    }
}
