/*
 * Canvas helpers that wipe pixels to fully transparent; CLEAR mode replaces pixels rather than
 * blending, so existing content is erased.
 */
package com.obnenor.lowpoly.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff

fun Bitmap.canvas(clear: Boolean = true) = Canvas(this).apply {
    if (clear) {
        drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    }
}

fun Canvas.clearTransparent() {
    drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
}
