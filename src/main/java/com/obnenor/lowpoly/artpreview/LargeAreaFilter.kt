/*
 * Keeps a shape only when its path bounds' minSide exceeds 0.5.
 */
package com.obnenor.lowpoly.artpreview

import geometry.path.Shape
import geometry.path.minSide

object LargeAreaFilter {
  fun hasLargeArea(shape: Shape): Boolean =
    shape.path.bounds.minSide() > 0.5f
}
