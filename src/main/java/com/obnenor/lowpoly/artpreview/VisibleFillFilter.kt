/*
 * Same test as SolidVisibleFilter, used by the preview path: only a Solid fill whose color equals
 * Color.TRANSPARENT fails.
 */
package com.obnenor.lowpoly.artpreview

import android.graphics.Color
import geometry.path.FillType
import geometry.path.Shape
import geometry.path.SolidFillStyle

object VisibleFillFilter {
  fun hasVisibleFill(shape: Shape): Boolean {
    
    return when (shape.style.fill.fillType) {
      FillType.Solid -> {
        ((shape.style.fill) as SolidFillStyle).color != Color.TRANSPARENT
      }
      else -> true
    }
  }
}
