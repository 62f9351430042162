/*
 * Models the commands a MeasuredPath is built from: cubic and quadratic curves, lines, moves and a
 * close. Each subclass exposes its end point and its points in drawing order, so callers such as
 * the flattener can chain one segment's end to the next.
 */
package geometry.path

import android.graphics.PointF

/**
 * Describes a command to be executed on a [MeasuredPath].
 */
sealed class PathSegment {
    class CubicTo(
        val fromPoint: PointF,
        val throughPoint: PointF,
        val toPoint: PointF
    ) : PathSegment()

    class QuadTo(
        val fromPoint: PointF,
        val toPoint: PointF
    ) : PathSegment()

    class LineTo(
        val toPoint: PointF
    ) : PathSegment()

    class MoveTo(
        val toPoint: PointF
    ) : PathSegment()

    object Close : PathSegment()

    /**
     * Close returns null because it carries no point of its own.
     */
    fun getEndPoint(): PointF? {
        return when (this) {
            is Close -> null
            is LineTo -> toPoint
            is CubicTo -> toPoint
            is QuadTo -> toPoint
            is MoveTo -> toPoint
        }
    }

    fun getPoints(): List<PointF> {
        return when (this) {
            is Close -> listOf()
            is LineTo -> listOf(toPoint)
            is CubicTo -> listOf(fromPoint, throughPoint, toPoint)
            is QuadTo -> listOf(fromPoint, toPoint)
            is MoveTo -> listOf(toPoint)
        }
    }
}
