/*
 * Overload taking a RectF; only overlap with nonzero area counts, so edges that merely touch don't
 * intersect.
 */
package com.obnenor.lowpoly.extensions

import android.graphics.RectF

fun RectF.intersects(other: RectF): Boolean {
    return intersects(other.left, other.top, other.right, other.bottom)
}
