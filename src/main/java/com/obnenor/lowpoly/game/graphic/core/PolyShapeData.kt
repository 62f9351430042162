/*
 * Pairs a PolyShape with its fill flag and sub-paths, forwarding id, label and style from the
 * shape.
 */
package com.obnenor.lowpoly.game.graphic.core

import geometry.path.PoleOfInaccessibility
import geometry.path.ShapeStyle
import com.obnenor.lowpoly.artpreview.PolyShape

class PolyShapeData(
        val shape: PolyShape,
        var isFilled: Boolean,
        val subPaths: List<PolygonShape>
) {

  /**
   * Computed on first read only; Kotlin's default lazy is synchronized, so it runs once even
   * across threads.
   */
  private val poleOfInaccessibilityLazy = lazy {
    shape.path.findPoleOfInaccessibility()
  }

  val id: Int
    get() = shape.id

  val label: String
    get() = shape.label

  val poleOfInaccessibility: PoleOfInaccessibility
    get() = poleOfInaccessibilityLazy.value

  val style: ShapeStyle
    get() = shape.style

}
