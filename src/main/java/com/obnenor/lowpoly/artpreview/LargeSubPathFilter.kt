/*
 * Passes a PolyShape when any sub-path's bounds minSide exceeds 0.5; with no sub-paths it fails.
 */
package com.obnenor.lowpoly.artpreview

import geometry.path.minSide

object LargeSubPathFilter {
  fun hasLargeSubPath(shape: PolyShape): Boolean =
    shape.subPaths.any { it.path.bounds.minSide() > 0.5f }
}
