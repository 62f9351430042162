/*
 * Rejects a shape only when its fill is Solid and the color is exactly Color.TRANSPARENT;
 * gradients and other fill types always pass.
 */
package com.obnenor.lowpoly.artpreview

import android.graphics.Color
import geometry.path.FillType
import geometry.path.Shape
import geometry.path.SolidFillStyle

object SolidVisibleFilter {
  fun hasVisibleFill(shape: Shape): Boolean {
    
    // Color.TRANSPARENT is the int 0, so a Solid color with zero alpha but nonzero RGB still
    // passes.
    return when (shape.style.fill.fillType) {
      FillType.Solid -> {
        ((shape.style.fill) as SolidFillStyle).color != Color.TRANSPARENT
      }
      else -> true
    }
  }
}
