/*
 * Rewrites a path so that each cubic and quadratic curve becomes a run of straight LineTo
 * segments, while MoveTo, LineTo and Close commands pass through unchanged. Each curve is sampled
 * from the end point of the segment built just before it. The samples are then turned into lines
 * by toLineSegments. How finely a curve is sampled comes from the PathAccuracy given at
 * construction.
 */
package geometry.path

import android.graphics.PointF

/**
 * Converts a path into an equivalent set of lines, discarding all
 * exact information about curves.
 */
class PathFlattener(private val accuracy: PathAccuracy) {
    private val sampleCount get() = accuracy.sampleCount

    fun flatten(path: MeasuredPath): MeasuredPath {
        val segments = mutableListOf<PathSegment>()
        for (command in path.getCommands()) {
            when (command) {
                is PathSegment.MoveTo, is PathSegment.LineTo, is PathSegment.Close -> segments.add(command)
                is PathSegment.CubicTo -> {
                    // A curve needs a start point. If nothing precedes it, or the previous segment
                    // is Close, which has no end point, the curve is dropped.
                    val endPoint = segments.lastOrNull()?.getEndPoint() ?: continue
                    val flattened = CubicBezierSampler.sampleCurve(sampleCount, endPoint, command.fromPoint, command.throughPoint, command.toPoint)
                    segments.addAll(toLineSegments(endPoint, flattened))
                }
                is PathSegment.QuadTo -> {
                    val endPoint = segments.lastOrNull()?.getEndPoint() ?: continue
                    val flattened = QuadraticBezierSampler.sample(sampleCount, endPoint, command.fromPoint, command.toPoint)
                    segments.addAll(toLineSegments(endPoint, flattened))
                }
            }
        }
        return MeasuredPath.fromCommands(segments)
    }

    /**
     * The first sample is only added when it differs from endPoint. A quadratic sampled with
     * sampleCount 4 gives five points starting exactly at endPoint, so it adds four lines.
     */
    private fun toLineSegments(endPoint: PointF, line: List<PointF>): List<PathSegment> {
        val result = mutableListOf<PathSegment>()

        if (line.isNotEmpty()) {
            if (endPoint != line.first()) {
                result.add(PathSegment.LineTo(line.first()))
            }

            for (i in 1 until line.size) {
                result.add(PathSegment.LineTo(line[i]))
            }
        }

        return result
    }
}
