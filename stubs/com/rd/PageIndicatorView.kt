// Stands in for PageIndicatorView of the page indicator library (com.rd), which no registry here
// serves: a row of dots, one per page, the selected one filled. Only the members the app calls.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val radius = 4f * resources.displayMetrics.density
    private val spacing = 8f * resources.displayMetrics.density

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80FFFFFF.toInt() }

    /**
     * Number of dots; the selection is kept within them.
     */
    var count: Int = 0
        set(value) {
            field = maxOf(0, value)
            if (selection >= field) selection = maxOf(0, field - 1)
            requestLayout()
            invalidate()
        }

    var selection: Int = 0
        set(value) {
            field = if (count == 0) 0 else value.coerceIn(0, count - 1)
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count == 0) 0f else count * 2 * radius + (count - 1) * spacing
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((2 * radius + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (count == 0) return
        val rowWidth = count * 2 * radius + (count - 1) * spacing
        var x = (width - rowWidth) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(x, y, radius, if (i == selection) selectedPaint else unselectedPaint)
            x += 2 * radius + spacing
        }
    }
}
