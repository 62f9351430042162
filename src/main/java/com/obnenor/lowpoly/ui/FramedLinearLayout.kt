/*
 * Uses a GridFrameDrawable as the background of a LinearLayout, set once when the view is
 * constructed from code or XML.
 */
package com.obnenor.lowpoly.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.obnenor.lowpoly.library.view.GridFrameDrawable

class FramedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        background = GridFrameDrawable(context)
    }
}
