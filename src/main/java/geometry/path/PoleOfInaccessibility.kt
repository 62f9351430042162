/*
 * Stores a pole's centre and its inner-circle radius.
 */
package geometry.path

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.sqrt

data class PoleOfInaccessibility(
    val center: PointF,
    val radius: Float
) {
    fun getBounds(): RectF {
        // This is the side of the square inscribed in that circle, so a radius of 10 gives a side
        // of about 14.14.
        val side = 2 * radius / sqrt(2f)
        val half = side / 2
        return RectF(
            center.x - half,
            center.y - half,
            center.x + half,
            center.y + half
        )
    }
}
