/*
 * Wraps a parsed Shape with its outer contours and their holes, forwarding path, id and style. It
 * adds values for drawing: a label, a cached bounds and accent color, and a mutable order.
 */
package com.obnenor.lowpoly.artpreview

import android.graphics.Color
import android.graphics.RectF
import geometry.path.FillType
import geometry.path.GradientFillStyle
import geometry.path.Shape
import geometry.path.SolidFillStyle

class PolyShape(
  private val shape: Shape,
  val subPaths: List<SubPath>
) {
  /**
   * The shape's number on the board: its order, read at each call.
   */
  val label: String
    get() = ShapeLabelFunction(this).invoke()

  /**
   * Computed on first read and then cached; SvgLoader reads it while filtering, so it is already
   * set for every shape that loader keeps.
   */
  val bounds: RectF by lazy(ShapeBoundsFunction(this))

  val accentColor: Int by lazy(::computeAccentColor)

  var order: Int = 0

  /**
   * A Solid fill gives its own color; any other fill type is cast to GradientFillStyle and gives
   * its first stop's color, or black when stops is null.
   */
  private fun computeAccentColor(): Int {
    return when (shape.style.fill.fillType) {
      FillType.Solid -> {
        (shape.style.fill as SolidFillStyle).color
      }
      else -> {
        val fill = shape.style.fill as GradientFillStyle
        fill.stops?.get(0)?.color ?: Color.BLACK
      }
    }
  }

  val path get() = shape.path

  val id get() = shape.id

  val style get() = shape.style
}
