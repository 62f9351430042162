package com.obnenor.lowpoly.artpreview

object MeasurableLengthFilter {
  /**
   * A shape is dropped only when every contour has zero computed area.
   */
  fun hasMeasurableLength(shape: PolyShape): Boolean =
    shape.subPaths.any { it.path.computeArea() != 0f }
}
