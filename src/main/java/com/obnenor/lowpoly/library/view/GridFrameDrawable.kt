/*
 * Draws a white stroked frame: a border along the four edges, plus two vertical and two horizontal
 * inner lines inset from each side, which split the area into nine cells. onBoundsChange works out
 * every coordinate once and stores it in a float array, so draw only replays that array. The
 * bounds must be set before drawing for the lines to have real positions. Alpha and the color
 * filter are both applied to the single shared paint.
 */
package com.obnenor.lowpoly.library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.obnenor.lowpoly.R

class GridFrameDrawable(context: Context) : Drawable() {

    private val frameSpace = context.resources.getDimension(R.dimen.grid_frame_space)
    private val frameWidth = context.resources.getDimension(R.dimen.grid_frame_width)
    private val paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = frameWidth
        color = Color.WHITE
        style = Paint.Style.STROKE
    }
    /**
     * drawLines reads four floats per segment (x0, y0, x1, y1); onBoundsChange fills indices 0 to
     * 31, which is eight segments.
     */
    private val lines = FloatArray(32 * 2)

    override fun draw(canvas: Canvas) {

        canvas.drawLines(lines, paint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // A stroke is centred on its path, so each edge line is moved in by half the width to keep
        // the whole stroke inside the bounds.
        val hw = frameWidth / 2

        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()

        val fw = frameWidth
        val fs = frameSpace

        // Outer border: top, right, bottom, left
        lines[0] = 0f
        lines[1] = hw

        lines[2] = w
        lines[3] = hw

        lines[4] = w - hw
        lines[5] = 0f

        lines[6] = w - hw
        lines[7] = h

        lines[8] = w
        lines[9] = h - hw

        lines[10] = 0f
        lines[11] = h - hw

        lines[12] = hw
        lines[13] = h

        lines[14] = hw
        lines[15] = 0f

        // Inner lines, inset from the border by its width plus the frame space
        lines[16] = fw + fs + hw
        lines[17] = 0f

        lines[18] = fw + fs + hw
        lines[19] = h

        // This mirrors the left inner line from the right edge, so both gaps are the same size.
        lines[20] = w - fw - fs - hw
        lines[21] = 0f

        lines[22] = w - fw - fs - hw
        lines[23] = h

        lines[24] = 0f
        lines[25] = fw + fs + hw

        lines[26] = w
        lines[27] = fw + fs + hw

        lines[28] = 0f
        lines[29] = h - fw - fs - hw

        lines[30] = w
        lines[31] = h - fw - fs - hw

    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Anti-aliased edges and a settable alpha can leave pixels partly transparent.
        return PixelFormat.TRANSLUCENT
    }
}
