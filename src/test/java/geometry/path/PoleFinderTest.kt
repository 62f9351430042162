/*
 * Checks the pole of inaccessibility, the interior point farthest from the outline with that
 * distance as its radius, on two rectangles and an L shape. For a 100 by 30 rectangle the pole
 * lies on y = 15 with radius 15; for the L, it lies inside the 40-high arm at y = 20.
 */
package geometry.path

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoleFinderTest {

    private fun rect(width: Float, height: Float) = MeasuredPath().apply {
        moveTo(0f, 0f); lineTo(width, 0f); lineTo(width, height); lineTo(0f, height); close()
    }

    @Test
    fun poleOfElongatedShapeSitsOnItsMidline() {
        val pole = rect(100f, 30f).findPoleOfInaccessibility()

        assertEquals(15f, pole.center.y, 0.5f)
        assertEquals(15f, pole.radius, 0.5f)
        // Any x from 15 to 85 is equally far from the outline, so only the range is checked.
        assertTrue(pole.center.x in 15f..85f)
    }

    @Test
    fun poleOfTallShapeSitsOnItsMidline() {
        val pole = PoleFinder(0.5f).findPole(rect(20f, 90f))

        assertEquals(10f, pole.center.x, 0.5f)
        assertEquals(10f, pole.radius, 0.5f)
    }

    @Test
    fun poleOfLShapeIsInsideTheWideArm() {
        val path = MeasuredPath().apply {
            moveTo(0f, 0f); lineTo(100f, 0f); lineTo(100f, 40f); lineTo(10f, 40f); lineTo(10f, 100f); lineTo(0f, 100f); close()
        }
        val pole = path.findPoleOfInaccessibility()

        assertEquals(20f, pole.center.y, 0.5f)
        assertEquals(20f, pole.radius, 0.5f)
        assertTrue(path.contains(pole.center))
    }
}
