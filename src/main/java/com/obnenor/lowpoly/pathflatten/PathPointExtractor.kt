/*
 * Turns a measured path into one list of points by walking its commands in order. Moves and lines
 * add their own points. Curves are flattened from the last collected point by a BezierFlattener at
 * scale 15, and Close repeats the start of the latest move. Timber logs each curve's point count.
 */
package com.obnenor.lowpoly.pathflatten

import android.graphics.PointF
import geometry.path.MeasuredPath
import geometry.path.PathSegment
import timber.log.Timber
import java.util.LinkedList

class PathPointExtractor {

    fun flattenPath(path: MeasuredPath): List<PointF> {
        val result = LinkedList<PointF>()
        var startPoint: PointF? = null
        for (command in path.getCommands()) {
            when (command) {
                is PathSegment.MoveTo -> {
                    result.addAll(command.getPoints())
                    startPoint = command.toPoint
                }
                is PathSegment.LineTo -> result.addAll(command.getPoints())
                is PathSegment.QuadTo -> {
                    // A curve with no earlier point is skipped; the flattened list starts with
                    // that point, so it appears twice in a row.
                    result.lastOrNull()?.also {
                        result.addAll(flattenQuadraticSegment(it, command))
                    }
                }
                is PathSegment.CubicTo -> {
                    result.lastOrNull()?.also {
                        result.addAll(flattenCubicSegment(it, command))
                    }
                }
                is PathSegment.Close -> {
                    // Before any MoveTo there is no start point, so Close adds nothing.
                    startPoint?.also { result.add(it) }
                }
            }
        }
        return result
    }

    private fun flattenCubicSegment(start: PointF, cmd: PathSegment.CubicTo): List<PointF> {
        // Scale 15 makes the flatness tolerance 1/15 of a path unit.
        val list = BezierFlattener().flattenCubic(start, cmd.fromPoint, cmd.throughPoint, cmd.toPoint, 15f)
        Timber.d("cubic points = ${list.size}")
        return list
    }

    private fun flattenQuadraticSegment(start: PointF, cmd: PathSegment.QuadTo): List<PointF> {
        val list = BezierFlattener().flattenQuadratic(start, cmd.fromPoint, cmd.toPoint, 15f)
        Timber.d("quadratic points = ${list.size}")
        return list
    }
}
