package com.obnenor.lowpoly.pathflatten

import android.graphics.PointF
import debug.logging.Logger
import geometry.path.MeasuredPath
import geometry.path.PathSegment
import java.util.LinkedList

class PathPointExtractor {

    /**
     * Curve results start with the previous last point, so that point appears twice in the output.
     */
    fun flattenPath(path: MeasuredPath): List<PointF> {
        val result = LinkedList<PointF>()
        var startPoint: PointF? = null
        for (command in path.commands) {
            when (command) {
                is PathSegment.MoveTo -> {
                    result.addAll(command.points)
                    startPoint = command.points[0]
                }
                is PathSegment.LineTo -> result.addAll(command.points)
                is PathSegment.QuadTo -> {
                    // A curve segment before any point exists is dropped.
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
                    // Close repeats the latest MoveTo point. Nothing is added if no MoveTo came
                    // before.
                    startPoint?.also { result.add(it) }
                }
            }
        }
        return result
    }

    private fun flattenCubicSegment(start: PointF, cmd: PathSegment.CubicTo): List<PointF> {
        // A scale of 15 keeps each piece within 1/15 unit of the curve.
        val list = BezierFlattener().flattenCubic(start, cmd.from, cmd.through, cmd.to, 15f)
        Logger.log("cubic points = ${list.size}")
        return list
    }

    private fun flattenQuadraticSegment(start: PointF, cmd: PathSegment.QuadTo): List<PointF> {
        val list = BezierFlattener().flattenQuadratic(start, cmd.from, cmd.to, 15f)
        Logger.log("quadratic points = ${list.size}")
        return list
    }
}
