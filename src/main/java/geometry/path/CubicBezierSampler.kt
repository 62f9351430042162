/*
 * Samples a cubic Bézier curve into count + 1 points, evenly spaced in the curve parameter t, from
 * start to end inclusive.
 */
package geometry.path

import android.graphics.PointF

internal class CubicBezierSampler {

    companion object {

        fun sampleCurve(count: Int, start: PointF, control1: PointF, control2: PointF, end: PointF): List<PointF> {
            val points = mutableListOf<PointF>()
            // The inclusive range gives count + 1 points; for count 4, t runs 0, 0.25, 0.5, 0.75,
            // 1. A count of 0 gives t = 0f/0, which is NaN.
            for(index in 0..count) {
                points.add(pointAt(index.toFloat() / count, start, control1, control2, end))
            }
            return points
        }

        private fun pointAt(t: Float, start: PointF, control1: PointF, control2: PointF, end: PointF): PointF {
            // t2 is 1 − t. The four terms are the cubic Bernstein weights, which sum to 1.
            val t2 = 1 - t
            val x = start.x * t2 * t2 * t2 + control1.x * 3 * t2 * t2 * t + control2.x * 3 * t2 * t * t + end.x * t * t * t
            val y = start.y * t2 * t2 * t2 + control1.y * 3 * t2 * t2 * t + control2.y * 3 * t2 * t * t + end.y * t * t * t
            return PointF(x, y)
        }
    }


}
