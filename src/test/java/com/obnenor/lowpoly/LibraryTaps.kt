package com.obnenor.lowpoly

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.category.ArtAdapter
import com.obnenor.lowpoly.data.model.Art

/**
 * Taps the Library's thumbnail of the art [id] once it shows and its art satisfies [ready].
 */
fun AppStart.tapArt(id: String, ready: (Art) -> Boolean = { true }) {
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.children?.flatMap { views(it).asSequence() }?.toList() ?: emptyList())

    var item: View? = null
    idleUntil {
        item = views(activity.window.decorView).filterIsInstance<RecyclerView>().mapNotNull { grid ->
            val adapter = grid.adapter as? ArtAdapter ?: return@mapNotNull null
            (0 until adapter.itemCount).firstOrNull { adapter.getArt(it).id == id && ready(adapter.getArt(it)) }
                ?.let { grid.findViewHolderForAdapterPosition(it)?.itemView }
        }.firstOrNull()
        item != null
    }
    item!!.performClick()
    idle()
}
