/*
 * Pairs one outer contour with the contours nested inside it.
 */
package com.obnenor.lowpoly.artpreview

import geometry.path.MeasuredPath

class SubPath(
  val path: MeasuredPath,
  val holes: List<MeasuredPath>
)
