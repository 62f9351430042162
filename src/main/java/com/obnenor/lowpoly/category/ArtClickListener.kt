package com.obnenor.lowpoly.category

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ArtClickListener(
        val adapter: ArtAdapter, val holder: ArtViewHolder
) : View.OnClickListener {

    /**
     * The art is looked up on each click because one holder is reused for many arts.
     */
    override fun onClick(view: View) {
        // A holder whose item is being removed has no position, and nothing to open.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        val art = adapter.getArt(holder.adapterPosition)
        adapter.artClickSubject.onNext(art)
    }
}
