package com.obnenor.lowpoly.artpreview

import com.obnenor.graphic.core.graphics.CPath

/**
 * One outer contour and the later contours found inside it as holes.
 */
class SubPath(
  val path: CPath,
  val holes: List<CPath>
)
