package com.obnenor.lowpoly.category

import android.view.View

internal class ArtClickListener(
        val adapter: ArtAdapter, val holder: ArtViewHolder
) : View.OnClickListener {

    /**
     * The art is looked up on each click because one holder is reused for many arts.
     */
    override fun onClick(view: View) {
        val art = adapter.getArt(holder.adapterPosition)
        adapter.artClickSubject.onNext(art)
    }
}
