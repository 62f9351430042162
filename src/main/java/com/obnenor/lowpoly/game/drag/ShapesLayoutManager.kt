/*
 * Horizontal LinearLayoutManager that uses OpenLinearLayoutManager's onAnchorReady hook to keep
 * the scroll anchor steady while a shape is removed and put back. startDragShift and endDragShift
 * each set a flag and then notify the adapter, so the relayout that follows sees the flag. A
 * restore brings back whatever was last saved, so a start is expected before each end.
 */
package com.obnenor.lowpoly.game.drag

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OpenLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ShapesLayoutManager(
        context: Context) : OpenLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

    private var anchorPending: Boolean = false
    private var restoringAnchor: Boolean = false
    /**
     * Counts onAnchorReady calls after endDragShift. It goes from 2 to 1 on the first pass, which
     * is skipped, and from 1 to 0 on the second, which restores.
     */
    private var restoreCountdown: Int = 0

    private var savedAnchorPosition: Int = 0
    private var savedAnchorOffset: Int = 0
    private var savedAnchorFlag: Boolean = false

    private fun markScrollPending() {
        restoringAnchor = true
        restoreCountdown = 2
    }

    private fun markAnchorPending() {
        anchorPending = true
    }

    fun startDragShift(position: Int, adapter: RecyclerView.Adapter<*>) {
        // The flag is set before notifyItemRemoved, so the next onAnchorReady saves the anchor.
        markAnchorPending()
        adapter.notifyItemRemoved(position)
    }

    fun endDragShift(position: Int, adapter: RecyclerView.Adapter<*>) {
        markScrollPending()

        adapter.notifyItemInserted(position)
    }

    // Saves the anchor when a drag starts and puts it back on the second layout after the drop
    override fun onAnchorReady(recycler: RecyclerView.Recycler,
                                   state: RecyclerView.State, anchorInfo: Anchor, extraLayoutSpace: Int) {
        super.onAnchorReady(recycler, state, anchorInfo, extraLayoutSpace)
        // Saving is checked first, so a pending save delays any restore to a later pass.
        if (anchorPending) {
            savedAnchorPosition = anchorInfo.position
            savedAnchorOffset = anchorInfo.coordinate
            savedAnchorFlag = anchorInfo.layoutFromEnd
            anchorPending = false
        } else if (restoringAnchor) {
            if (--restoreCountdown <= 0) {
                anchorInfo.position = savedAnchorPosition
                anchorInfo.coordinate = savedAnchorOffset
                anchorInfo.layoutFromEnd = savedAnchorFlag
                restoringAnchor = false
            }
        }
    }


}
