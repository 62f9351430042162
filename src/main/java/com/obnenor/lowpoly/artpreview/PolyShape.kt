package com.obnenor.lowpoly.artpreview

import android.graphics.Color
import android.graphics.RectF
import geometry.path.FillType
import com.obnenor.graphic.core.graphics.GradientFillStyle
import geometry.path.Shape
import com.obnenor.graphic.core.graphics.SolidFillStyle

class PolyShape(
  private val shape: Shape,
  val subPaths: List<SubPath>
) {
  /**
   * Built once on first read, so the area is computed only then.
   */
  val label: String by lazy {
    """
      Shape(
        id = ${shape.id},
        visible = ${VisibleFillFilter.hasVisibleFill(shape)},
        fill = ${shape.style.fill},
        area = ${shape.path.computeArea()}
      )
    """.trimIndent()
  }

  val bounds: RectF by lazy {
    shape.path.bounds
  }

  /**
   * Solid fills give their color. Other fills give the first gradient stop's color, or black when
   * stops is null.
   */
  val accentColor: Int by lazy(::computeAccentColor)

  var order: Int = 0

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

  fun getPath() = shape.path

  fun getId() = shape.id

  fun getFillStyle() = shape.style
}
