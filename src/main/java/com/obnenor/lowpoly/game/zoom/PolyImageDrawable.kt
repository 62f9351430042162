/*
 * Gives an ImageView a drawable sized like a poly image that paints nothing, so matrix and fit
 * calculations use the image's real dimensions.
 */
package com.obnenor.lowpoly.game.zoom

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

// Empty drawable that only reports the image's intrinsic size
class PolyImageDrawable(
    private val width: Int,
    private val height: Int
) : Drawable() {

    override fun draw(canvas: Canvas) {

    }

    /**
     * Alpha and color filter are ignored because draw paints nothing.
     */
    override fun setAlpha(alpha: Int) {

    }

    override fun getIntrinsicHeight(): Int {
        return height
    }

    override fun getIntrinsicWidth(): Int {
        return width
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }
}
