/*
 * Checks PolygonTriangulator.triangulate by adding up the areas of the triangles its flat index
 * list describes. A 10 by 10 square must give 2 triangles covering 100. With a hole from (3,3) to
 * (7,7), wound opposite to the outline, the result must be 8 triangles covering 100 − 16 = 84,
 * with indices counted over the square's points followed by the hole's.
 */
package com.obnenor.lowpoly.gradient

import android.graphics.PointF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class PolygonTriangulatorTest {

    private val square = listOf(PointF(0f, 0f), PointF(10f, 0f), PointF(10f, 10f), PointF(0f, 10f))
    private val hole = listOf(PointF(3f, 3f), PointF(3f, 7f), PointF(7f, 7f), PointF(7f, 3f))

    private fun area(points: List<PointF>, indices: List<Int>): Float {
        var sum = 0f
        for (i in indices.indices step 3) {
            val a = points[indices[i]]
            val b = points[indices[i + 1]]
            val c = points[indices[i + 2]]
            // Half the absolute cross product of ab and ac is the triangle's area whatever its
            // winding; for example, (0,0), (10,0), (10,10) gives |100 − 0| / 2 = 50.
            sum += abs((b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y)) / 2
        }
        return sum
    }

    @Test
    fun polygonWithHoleCoversOutlineLessHole() {
        val indices = PolygonTriangulator.triangulate(square, listOf(hole))

        // Indices run over the outline, then the hole, as one list.
        assertEquals(0, indices.size % 3)
        assertEquals(84f, area(square + hole, indices), 0.001f)
        assertEquals(8, indices.size / 3)
    }

    @Test
    fun polygonWithoutHolesCoversItsArea() {
        val indices = PolygonTriangulator.triangulate(square, emptyList())

        assertEquals(2, indices.size / 3)
        assertEquals(100f, area(square, indices), 0.001f)
    }
}
