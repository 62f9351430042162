package svgdom

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * SVG elliptical arcs as cubic Bézier curves (SVG 1.1, appendix F.6): the end-point form is turned
 * into centre form, and the sweep is cut into pieces of at most 90°, one cubic each.
 */
object ArcMath {

    fun arcTo(
        lastX: Float,
        lastY: Float,
        rx: Float,
        ry: Float,
        angle: Float,
        largeArcFlag: Boolean,
        sweepFlag: Boolean,
        x: Float,
        y: Float,
        pather: SvgDocument.PathProxy
    ) {
        // Identical end points draw nothing; a zero radius draws a straight line (F.6.2).
        if (lastX == x && lastY == y) return
        if (rx == 0f || ry == 0f) {
            pather.lineTo(x, y)
            return
        }
        var radiusX = abs(rx).toDouble()
        var radiusY = abs(ry).toDouble()
        val phi = Math.toRadians((angle % 360f).toDouble())
        val cosPhi = cos(phi)
        val sinPhi = sin(phi)

        // F.6.5.1: the start point in the ellipse's own axes, relative to the chord's middle.
        val dx2 = (lastX - x) / 2.0
        val dy2 = (lastY - y) / 2.0
        val x1 = cosPhi * dx2 + sinPhi * dy2
        val y1 = -sinPhi * dx2 + cosPhi * dy2

        // F.6.6: radii too small to reach the end point are scaled up just enough.
        val lambda = (x1 * x1) / (radiusX * radiusX) + (y1 * y1) / (radiusY * radiusY)
        if (lambda > 1) {
            radiusX *= sqrt(lambda)
            radiusY *= sqrt(lambda)
        }
        val rxSq = radiusX * radiusX
        val rySq = radiusY * radiusY

        // F.6.5.2: the centre in the ellipse's axes; the flags choose one of the two centres.
        val sign = if (largeArcFlag == sweepFlag) -1.0 else 1.0
        val numerator = rxSq * rySq - rxSq * y1 * y1 - rySq * x1 * x1
        val denominator = rxSq * y1 * y1 + rySq * x1 * x1
        val coefficient = sign * sqrt((numerator / denominator).coerceAtLeast(0.0))
        val cx1 = coefficient * radiusX * y1 / radiusY
        val cy1 = coefficient * -(radiusY * x1 / radiusX)

        // F.6.5.3: the centre in user space.
        val cx = cosPhi * cx1 - sinPhi * cy1 + (lastX + x) / 2.0
        val cy = sinPhi * cx1 + cosPhi * cy1 + (lastY + y) / 2.0

        // F.6.5.5-6: start angle and sweep, the sweep's sign following sweepFlag.
        val ux = (x1 - cx1) / radiusX
        val uy = (y1 - cy1) / radiusY
        val vx = (-x1 - cx1) / radiusX
        val vy = (-y1 - cy1) / radiusY
        val startAngle = atan2(uy, ux)
        var sweep = atan2(ux * vy - uy * vx, ux * vx + uy * vy)
        if (!sweepFlag && sweep > 0) sweep -= 2 * PI
        else if (sweepFlag && sweep < 0) sweep += 2 * PI

        val segments = ceil(abs(sweep) / (PI / 2) - 1e-7).toInt().coerceAtLeast(1)
        val step = sweep / segments
        // Control points lie k along the tangents of a unit circle piece of `step` radians.
        val k = 4.0 / 3.0 * tan(step / 4)

        var angle1 = startAngle
        for (i in 0 until segments) {
            val angle2 = angle1 + step
            val cos1 = cos(angle1)
            val sin1 = sin(angle1)
            val cos2 = cos(angle2)
            val sin2 = sin(angle2)
            val c1 = toUser(cos1 - k * sin1, sin1 + k * cos1, radiusX, radiusY, cosPhi, sinPhi, cx, cy)
            val c2 = toUser(cos2 + k * sin2, sin2 - k * cos2, radiusX, radiusY, cosPhi, sinPhi, cx, cy)
            // The last piece ends exactly on the arc's end point.
            val end = if (i == segments - 1) floatArrayOf(x, y)
            else toUser(cos2, sin2, radiusX, radiusY, cosPhi, sinPhi, cx, cy)
            pather.cubicTo(c1[0], c1[1], c2[0], c2[1], end[0], end[1])
            angle1 = angle2
        }
    }

    /** A point of the unit circle scaled by the radii, rotated by the axis angle and moved to the centre. */
    private fun toUser(ux: Double, uy: Double, rx: Double, ry: Double, cosPhi: Double, sinPhi: Double, cx: Double, cy: Double): FloatArray {
        val px = ux * rx
        val py = uy * ry
        return floatArrayOf((cosPhi * px - sinPhi * py + cx).toFloat(), (sinPhi * px + cosPhi * py + cy).toFloat())
    }
}
