package com.obnenor.lowpoly.category

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ArtLongClickListener(
        val adapter: ArtAdapter, val holder: ArtViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        // A holder whose item is being removed has no position, and nothing to open.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return false
        val art = adapter.getArt(holder.adapterPosition)
        adapter.artLongClickSubject.onNext(art)
        // Returning true consumes the long press, so no regular click follows it.
        return true
    }
}
