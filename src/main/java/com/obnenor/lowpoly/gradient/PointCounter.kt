/*
 * Returns a hole's vertex count, used to size the mapped point list.
 */
package com.obnenor.lowpoly.gradient

import android.graphics.PointF

internal object PointCounter : (List<PointF>) -> Int {
    override fun invoke(points: List<PointF>): Int {
        return points.size
    }
}
