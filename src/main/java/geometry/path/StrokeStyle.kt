/*
 * Stroke settings: a colour, plus optional width, line cap and line join.
 */
package geometry.path

import android.graphics.Paint

data class StrokeStyle(
    val color: Int,
    val strokeWidth: Float?,
    val strokeLineCap: Paint.Cap?,
    val strokeLineJoin: Paint.Join?
)
