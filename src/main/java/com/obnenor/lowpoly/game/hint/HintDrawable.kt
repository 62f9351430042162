/*
 * Paints the hint background. It fills the whole canvas with the surface color, strokes a dashed
 * rectangle inset from the edges by the padding, and strokes four small solid squares that sit
 * just outside the inset rectangle's corners. onBoundsChange computes the inset rectangle and the
 * corner squares from the new size, and draw only reads them. Before the first bounds change the
 * rectangle is empty and the list holds no squares. The init block reads mainColor, lineWidth and
 * density, so those lazy values resolve at construction. setAlpha and setColorFilter reach only
 * the dashed paint, never the corner squares or the fill.
 */
package com.obnenor.lowpoly.game.hint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import java.util.LinkedList

class HintDrawable(private val context: Context) : Drawable() {

	private val density by lazy { context.resources.displayMetrics.density }

	private val horizontalPadding by lazy { context.resources.getDimension(R.dimen.hint_bg_padding_horizontal) }
	private val verticalPadding by lazy { context.resources.getDimension(R.dimen.hint_bg_padding_vertical) }
	private val cornerSize by lazy { context.resources.getDimension(R.dimen.hint_bg_corner_size) }

	private val bgColor by lazy { ResourcesCompat.getColor(context.resources, R.color.surface, null) }
	private val mainColor by lazy { Color.argb(255, 0xbf, 0xc2, 0xbf) }
	private val lineWidth by lazy { 1 * density }

	private val strokePaint: Paint
	private val roundJoinPaint: Paint

	init {
		strokePaint = Paint().apply {
			isAntiAlias = true
			style = Paint.Style.STROKE
			color = mainColor
			strokeWidth = lineWidth
			// Dashes and gaps are each 3 dp long. For example, density 2 gives 6 px on and 6 px
			// off.
			val px = 3 * density
			val dashes = floatArrayOf(px, px)
			pathEffect = DashPathEffect(dashes, 0f)
		}

		roundJoinPaint = Paint().apply {
			isAntiAlias = true
			style = Paint.Style.STROKE
			color = mainColor
			strokeWidth = lineWidth
			strokeJoin = Paint.Join.ROUND
		}
	}

	private val bounds: RectF = RectF()

	/**
	 * Rebuilt on each bounds change with four entries, in the order top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	private val cornerRects: MutableList<RectF> = LinkedList<RectF>()

	override fun draw(canvas: Canvas) {
		// drawColor fills the whole clip, not just the inset rectangle.
		canvas.drawColor(bgColor)
		canvas.drawRect(bounds, strokePaint)
		for (f in cornerRects) canvas.drawRect(f, roundJoinPaint)
	}

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)
		// The inset is measured from zero, using only the width and height of the given bounds.
		// For example, a 200×100 bounds with padding 16 and 8 gives (16, 8, 184, 92).
		this.bounds.left = horizontalPadding
		this.bounds.top = verticalPadding
		this.bounds.right = bounds.width() - horizontalPadding
		this.bounds.bottom = bounds.height() - verticalPadding
		addCornerRects(bounds)
	}

	override fun setAlpha(alpha: Int) {
		strokePaint.alpha = alpha
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
		strokePaint.colorFilter = colorFilter
	}

	private fun addCornerRects(bounds: Rect) {
		cornerRects.clear()
		val width = bounds.width()
		val height = bounds.height()
		// This square ends at the inset rectangle's top-left corner and extends up and to the
		// left. With padding 16 and 8 and corner size 4, it spans (12, 4) to (16, 8).
		cornerRects.add(RectF().apply {
			right = horizontalPadding
			bottom = verticalPadding
			left = right - cornerSize
			top = bottom - cornerSize
		})
		cornerRects.add(RectF().apply {
			left = width - horizontalPadding
			bottom = verticalPadding
			right = left + cornerSize
			top = bottom - cornerSize
		})
		// This square starts at the bottom-right inset corner and extends down and to the right.
		cornerRects.add(RectF().apply {
			left = width - horizontalPadding
			top = height - verticalPadding
			right = left + cornerSize
			bottom = top + cornerSize
		})
		cornerRects.add(RectF().apply {
			right = horizontalPadding
			top = height - verticalPadding
			left = right - cornerSize
			bottom = top + cornerSize
		})
	}

	@Suppress("OverridingDeprecatedMember")
	override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
