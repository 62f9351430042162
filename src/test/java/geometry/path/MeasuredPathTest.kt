package geometry.path

import android.graphics.PointF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MeasuredPathTest {

    /** A circle of radius 10 around (20, 20) made of four cubics. */
    private fun circle(): MeasuredPath {
        val k = 0.5522847f * 10
        return MeasuredPath().apply {
            moveTo(30f, 20f)
            cubicTo(30f, 20f + k, 20f + k, 30f, 20f, 30f)
            cubicTo(20f - k, 30f, 10f, 20f + k, 10f, 20f)
            cubicTo(10f, 20f - k, 20f - k, 10f, 20f, 10f)
            cubicTo(20f + k, 10f, 30f, 20f - k, 30f, 20f)
            close()
        }
    }

    @Test
    fun flattenedCurveKeepsItsOutline() {
        val flat = circle().flatten()

        assertTrue(flat.contains(PointF(20f, 20f)))
        assertTrue(flat.contains(PointF(27f, 20f)))
        assertFalse(flat.contains(PointF(11f, 11f)))
        assertEquals(PI.toFloat() * 100, abs(flat.computeArea()), 3f)
        // The recorded commands replay as moves and lines, in that order.
        assertTrue(flat.getCommands().first() is PathSegment.MoveTo)
        assertTrue(flat.getCommands().drop(1).dropLast(1).all { it is PathSegment.LineTo })
    }

    @Test
    fun pointInHoleIsOutside() {
        val path = MeasuredPath().apply {
            moveTo(0f, 0f); lineTo(10f, 0f); lineTo(10f, 10f); lineTo(0f, 10f); close()
            // Inner contour wound the other way.
            moveTo(3f, 3f); lineTo(3f, 7f); lineTo(7f, 7f); lineTo(7f, 3f); close()
        }

        assertFalse(path.contains(PointF(5f, 5f)))
        assertTrue(path.contains(PointF(1f, 5f)))
        assertFalse(path.contains(PointF(12f, 5f)))
    }

    @Test
    fun curveEndsWhereItsLastPointIs() {
        val path = MeasuredPath().apply {
            moveTo(0f, 0f)
            quadTo(10f, 0f, 10f, 10f)
            lineTo(0f, 10f)
            close()
        }

        // The edge after the curve starts at the curve's end point, not its control point.
        val edge = path.lineSegments.first()
        assertEquals(PointF(10f, 10f), edge.start)
        // Half the square plus the parabolic segment, 2/3 of the control triangle: 50 + 100 / 3.
        assertEquals(250f / 3, abs(path.computeArea()), 1f)
    }
}
