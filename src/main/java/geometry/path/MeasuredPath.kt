/*
 * An Android Path that also records each drawing command it receives, so its shape can be queried
 * afterwards. Each move, line, quadratic, cubic and close call goes to the native path and is then
 * appended to the command list. Straight edges built from that list drive the point-in-path test
 * and the point-to-path distance. Area, centroid and the pole search first flatten the curves
 * through PathFlattener. MeasuredPathFactory rebuilds a path by replaying a command list through
 * the same overrides.
 */
package geometry.path

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF

class MeasuredPath : Path() {

    override fun close() {
        super.close()
        commands.add(PathSegment.Close)
    }

    override fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        super.cubicTo(x1, y1, x2, y2, x3, y3)
        commands.add(PathSegment.CubicTo(PointF(x1, y1), PointF(x2, y2), PointF(x3, y3)))
    }

    override fun lineTo(x: Float, y: Float) {
        super.lineTo(x, y)
        commands.add(PathSegment.LineTo(PointF(x, y)))
    }

    override fun moveTo(x: Float, y: Float) {
        super.moveTo(x, y)
        commands.add(PathSegment.MoveTo(PointF(x, y)))
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        super.quadTo(x1, y1, x2, y2)
        commands.add(PathSegment.QuadTo(PointF(x1, y1), PointF(x2, y2)))
    }

    /**
     * The list is filled in call order by the five overrides above. Other Path methods change the
     * drawn shape without adding anything here.
     */
    private val commands = ArrayList<PathSegment>()

    /**
     * Built once on first access and then cached, so commands added later do not appear. A LineTo
     * before any MoveTo is dropped. Curves only move the current point and add no edge. A Close
     * adds an edge back to the last MoveTo point.
     */
    val lineSegments: List<LineSegment> by lazy {
        val edges = mutableListOf<LineSegment>()
        var origin: PointF? = null
        var last: PointF? = null
        for (command in commands) {
            when (command) {
                is PathSegment.MoveTo -> {
                    origin = command.toPoint
                    last = command.toPoint
                }
                is PathSegment.LineTo -> if (last != null) {
                    edges.add(LineSegment(last, command.toPoint))
                    last = command.toPoint
                }
                is PathSegment.Close -> if (origin != null && last != null) {
                    edges.add(LineSegment(last, origin))
                }
                is PathSegment.CubicTo -> {
                    last = command.toPoint
                }
                is PathSegment.QuadTo -> {
                    last = command.toPoint
                }
            }
        }
        return@lazy edges
    }

    /**
     * Returns the live list itself, so edits made through it skip the native Path.
     */
    fun getCommands(): ArrayList<PathSegment> {
        return commands
    }

    /**
     * Joins each command's points in command order; what each command contributes comes from
     * PathSegment.getPoints.
     */
    fun getPoints(): List<PointF> {
        val points = ArrayList<PointF>()

        for (command in commands) {
            points.addAll(command.getPoints())
        }

        return points
    }

    /**
     * Recomputed from the native path on every read, with exact set to false.
     */
    val bounds: RectF get() = computeBounds()

    /**
     * Replays a segment through the recording overrides, so both the native path and the command
     * list grow. QuadTo passes fromPoint as its control point; CubicTo passes fromPoint and
     * throughPoint as its two control points.
     */
    fun addCommand(cmd: PathSegment) {
        when (cmd){
            is PathSegment.LineTo -> lineTo(cmd.toPoint.x, cmd.toPoint.y)
            is PathSegment.MoveTo -> moveTo(cmd.toPoint.x, cmd.toPoint.y)
            is PathSegment.QuadTo -> quadTo(cmd.fromPoint.x, cmd.fromPoint.y, cmd.toPoint.x, cmd.toPoint.y)
            is PathSegment.CubicTo -> cubicTo(cmd.fromPoint.x, cmd.fromPoint.y, cmd.throughPoint.x, cmd.throughPoint.y, cmd.toPoint.x, cmd.toPoint.y)
            is PathSegment.Close -> close()
        }
    }

    fun contains(point: PointF): Boolean {
        val bounds = RectF()
        // The bounding box is a cheap first reject before the edge scan.
        computeBounds(bounds, true)
        when {
            !bounds.contains(point.x, point.y) -> return false
            else -> {
                return isInsideEdges(point, lineSegments)
            }
        }
    }

    /**
     * Winding-number test. Edges wholly left of the point are skipped. An edge going from y ≤
     * point.y to y > point.y, with the point on its positive side, adds one. The reverse crossing,
     * with the point on its negative side, subtracts one. Any nonzero total means inside. For the
     * closed square (0,0) to (10,10) and the point (5,5), only the edge (10,0)→(10,10) counts:
     * sideOf is 50, so wn is 1.
     */
    private fun isInsideEdges(point: PointF, edges: List<LineSegment>): Boolean {
        var wn = 0
        for (edge in edges) {
            when {
                edge.start.x < point.x && edge.end.x < point.x -> {
                }
                edge.start.y <= point.y -> {
                    if (edge.end.y > point.y && edge.sideOf(point) > 0) {
                        ++wn
                    }
                }
                edge.end.y <= point.y -> {
                    if (edge.sideOf(point) < 0) {
                        --wn
                    }
                }
            }
        }
        return wn != 0
    }

    /**
     * Shoelace formula over the flattened points, with the last point wrapping to the first. The
     * sign follows the winding direction: (0,0), (1,0), (1,1), (0,1) gives 2 / 2 = 1. An empty
     * path gives 0.
     */
    fun computeArea(accuracy: PathAccuracy = PathAccuracy.HighAccuracy): Float {
        val points = flatten(accuracy).getPoints()
        var area = 0.0f
        for (i in points.indices) {
            val next = (i + 1) % points.size
            area += points[i].x * points[next].y - points[i].y * points[next].x
        }
        return area / 2
    }

    /**
     * Polygon centroid: the sum of (pᵢ + pᵢ₊₁) times their cross product, divided by 6A. The check
     * throws IllegalStateException for zero area, before any division. The path is flattened
     * twice, once inside computeArea.
     */
    fun computeCentroid(accuracy: PathAccuracy = PathAccuracy.HighAccuracy): PointF {
        val area = computeArea(accuracy)
        check(area != 0.0f) { "Can't find centroid of path. Invalid path area." }
        val points = flatten(accuracy).getPoints()
        var centroid = PointF()
        for (i in points.indices) {
            val next = (i + 1) % points.size
            centroid += (points[i] + points[next]) * (points[i].x * points[next].y - points[i].y * points[next].x)
        }
        return centroid / (area * 6)
    }

    /**
     * Delegates to PathFlattener, whose sample count comes from the accuracy: 10 for HighAccuracy,
     * 5 for LowAccuracy.
     */
    fun flatten(accuracy: PathAccuracy = PathAccuracy.HighAccuracy): MeasuredPath =
            PathFlattener(accuracy).flatten(this)

    /**
     * Flattens at low accuracy by default, then passes the flat path to PoleFinder with the given
     * precision.
     */
    fun findPoleOfInaccessibility(precision: Float = 0.5f, accuracy: PathAccuracy = PathAccuracy.LowAccuracy): PoleOfInaccessibility =
            flatten(accuracy).let { PoleFinder(precision).findPole(it) }

    companion object MeasuredPathFactory {
        /**
         * Replays each command through addCommand in list order.
         */
        fun fromCommands(commands: List<PathSegment>): MeasuredPath {
            val path = MeasuredPath()
            commands.forEach { path.addCommand(it) }
            return path
        }
    }
}
