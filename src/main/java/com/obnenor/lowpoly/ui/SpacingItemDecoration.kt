/*
 * Gives every RecyclerView item the same inset, read from a dimension resource, on all four sides,
 * so neighbouring items end up twice that far apart.
 */
package com.obnenor.lowpoly.ui

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(@DimenRes private val spacingResId: Int) : RecyclerView.ItemDecoration() {

    private var cachedOffset = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Zero means not yet read, so a resource that resolves to 0 px is looked up again on every
        // call.
        if (cachedOffset == 0) {
            cachedOffset = view.context.resources.getDimensionPixelOffset(spacingResId)
        }

        outRect.set(cachedOffset, cachedOffset, cachedOffset, cachedOffset)
    }
}
