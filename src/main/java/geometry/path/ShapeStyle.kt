/*
 * Fill and optional stroke; the fill defaults to solid black and the stroke to none.
 */
package geometry.path

import android.graphics.Color

data class ShapeStyle(
    val fill: FillStyle = SolidFillStyle(Color.BLACK),
    val stroke: StrokeStyle? = null
)
