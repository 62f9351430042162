package com.obnenor.lowpoly.game.graphic.core

import geometry.path.PoleOfInaccessibility
import geometry.path.ShapeStyle
import com.obnenor.graphic.core.graphics.findPoleOfInaccessibility
import com.obnenor.lowpoly.artpreview.PolyShape

class PolyShapeData(
        val shape: PolyShape,
        var filled: Boolean,
        val subPathsData: List<PolygonShape>
) {

  /**
   * Computed only on first access, then reused.
   */
  private val poleOfInaccessibilityLazy = lazy {
    findPoleOfInaccessibility(shape.path)
  }

  val vertexCount: Int
    get() = shape.id

  val name: String
    get() = shape.label

  val poleOfInaccessibility: PoleOfInaccessibility
    get() = poleOfInaccessibilityLazy.value

  val bounds: ShapeStyle
    get() = shape.fillStyle

}
