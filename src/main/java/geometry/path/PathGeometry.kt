/*
 * Small vector and bounds helpers for PointF, RectF, Path and Paint, used by the path classes. The
 * PointF operators build new points and leave their operands as they were.
 */
package geometry.path

import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.min
import kotlin.math.sqrt

operator fun PointF.times(f: Float) = PointF(this.x * f, this.y * f)

operator fun PointF.plus(p: PointF) = PointF(this.x + p.x, this.y + p.y)

operator fun PointF.minus(p: PointF) = PointF(this.x - p.x, this.y - p.y)

operator fun PointF.div(f: Float) = PointF(this.x / f, this.y / f)

fun PointF.distanceTo(point: PointF): Float {
    val dx = (this.x - point.x)
    val dy = this.y - point.y
    return sqrt((dx * dx) + (dy * dy))
}

/**
 * Smallest distance to any straight edge of the path. Curves add no edges, so a path with no edges
 * gives 0.
 */
fun PointF.distanceTo(path: MeasuredPath): Float {
    val distances = path.lineSegments.map { it.distanceTo(this) }
    return (distances.minOrNull() ?: 0f)
}

fun RectF.minSide() = min(this.width(), this.height())

fun Path.computeBounds(): RectF {
    val rect = RectF()
    computeBounds(rect, false)
    return rect
}

fun Paint.textBounds(text: String): RectF {
    val path = Path()
    // Bounds of the text outline, laid out with its origin at (0, 0).
    return getTextPath(text, 0, text.length, 0f, 0f, path).let { path.computeBounds() }
}
