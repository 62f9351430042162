package com.obnenor.lowpoly

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obnenor.lowpoly.category.ArtAdapter
import com.obnenor.lowpoly.category.ArtViewHolder
import com.obnenor.lowpoly.data.model.Art

/** Every thumbnail laid out on the Library's category pages, with its art. */
fun AppStart.artCells(): List<Pair<Art, ArtViewHolder>> {
    val pager = activity.findViewById<ViewPager>(R.id.categoryPager) ?: return emptyList()
    return (0 until pager.childCount).map { pager.getChildAt(it) as RecyclerView }.flatMap { grid ->
        val adapter = grid.adapter as ArtAdapter
        (0 until adapter.itemCount).mapNotNull { position ->
            (grid.findViewHolderForAdapterPosition(position) as? ArtViewHolder)?.let { adapter.getArt(position) to it }
        }
    }
}

/** The Library's thumbnail of the art [id], or null while it is not laid out. */
fun AppStart.artCell(id: String): ArtViewHolder? = artCells().firstOrNull { it.first.id == id }?.second

/**
 * Taps the Library's thumbnail of the art [id] once it shows and its art satisfies [ready].
 */
fun AppStart.tapArt(id: String, ready: (Art) -> Boolean = { true }) {
    val match = { artCells().firstOrNull { it.first.id == id && ready(it.first) }?.second }
    idleUntil { match() != null }
    match()!!.itemView.performClick()
    idle()
}
