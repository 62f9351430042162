/*
 * A FrameLayout that measures its height with the width spec, so it comes out square.
 */
package com.obnenor.lowpoly.library.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed twice, so the height follows the parent's width constraint and
        // the height offered is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
