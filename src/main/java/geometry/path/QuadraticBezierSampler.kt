package geometry.path

import android.graphics.PointF

/**
 * Samples quadratic curves at evenly spaced parameters. The sampling is
 * inclusive on both ends.
 */
internal class QuadraticBezierSampler {
    companion object Evaluator {
        /**
         * Samples the curve at `accuracy + 1` parameters evenly spaced over
         * `[0, 1]`. A negative [accuracy] gives an empty list.
         *
         * @param accuracy How many panes to split the range into
         * @param p0 The point to interpolate from
         * @param p1 The curve's control point
         * @param p2 The curve's terminal point
         */
        fun sample(accuracy: Int, p0: PointF, p1: PointF, p2: PointF): List<PointF> {
            // With accuracy 2 the parameters are 0, 0.5 and 1, giving three points. The first is
            // p0 and the last is p2.
            val samples: MutableList<PointF> = mutableListOf()
            if (accuracy >= 0) {
                for (i in 0..accuracy) {
                    val fraction = i.toFloat() / accuracy
                    samples.add(evaluateAt(fraction, p0, p1, p2))
                }
            }
            return samples
        }

        /**
         * Evaluates the quadratic curve at parameter [i].
         */
        private fun evaluateAt(
            i: Float,
            from: PointF,
            through: PointF,
            to: PointF
        ): PointF {
            // Quadratic Bézier: (1−t)²·from + 2t(1−t)·through + t²·to. For from (0,0), through
            // (1,2), to (2,0) at t = 0.5 this gives (1,1).
            val iInverse = 1.0f - i
            return PointF(
                iInverse * iInverse * from.x
                        + iInverse * i * 2 * through.x
                        + i * i * to.x,
                iInverse * iInverse * from.y
                        + iInverse * i * 2 * through.y
                        + i * i * to.y
            )
        }
    }
}
