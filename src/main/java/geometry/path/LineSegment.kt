/*
 * A directed segment between two points, with a side-of-line test and the shortest distance to a
 * point.
 */
package geometry.path

import android.graphics.PointF

class LineSegment(val start: PointF, val end: PointF) {

    /**
     * Cross product of (end − start) and (point − start), zero when collinear; for start (0,0),
     * end (1,0) and point (0,1) it gives 1.
     */
    fun sideOf(point: PointF): Float {
        return (end.x - start.x) * (point.y - start.y) - (point.x - start.x) * (end.y - start.y)
    }


    fun distanceTo(point: PointF): Float {
        val distance = start.distanceTo(end)
        if (distance == 0f) return start.distanceTo(point)
        val f = end - start
        // projection of the point onto the segment, as a fraction of its length
        val proj = ((point.x - start.x) * f.x + (point.y - start.y) * f.y) / (distance * distance)
        // proj is clamped by case: below 0 the start is nearest, above 1 the end is, and between
        // them the foot of the perpendicular is.
        return when {
            proj < 0 -> start.distanceTo(point)
            proj > 1 -> end.distanceTo(point)
            proj in 0.0f..1.0f -> point.distanceTo(start + f * proj)
            else -> 0f
        }
    }
}
