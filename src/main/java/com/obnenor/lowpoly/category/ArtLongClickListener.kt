package com.obnenor.lowpoly.category

import android.view.View

internal class ArtLongClickListener(
        val adapter: ArtAdapter, val holder: ArtViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val art = adapter.getArt(holder.adapterPosition)
        adapter.artLongClickSubject.onNext(art)
        // Returning true consumes the long press, so no regular click follows it.
        return true
    }
}
