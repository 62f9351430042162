/*
 * Passes a PolyShape when any outer contour has non-zero area; holes are ignored.
 */
package com.obnenor.lowpoly.artpreview

object NonZeroAreaFilter {
  fun hasNonZeroArea(shape: PolyShape): Boolean =
    shape.subPaths.any { it.path.computeArea() != 0f }
}
