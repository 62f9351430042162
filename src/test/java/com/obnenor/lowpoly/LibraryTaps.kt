package com.obnenor.lowpoly

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.category.ArtAdapter
import com.obnenor.lowpoly.data.model.Art

/**
 * Taps the Library's thumbnail of the art [id] once it shows and its art satisfies [ready].
 */
fun AppStart.tapArt(id: String, ready: (Art) -> Boolean = { true }) {
    var item: View? = null
    idleUntil {
        item = views().filterIsInstance<RecyclerView>().mapNotNull { grid ->
            val adapter = grid.adapter as? ArtAdapter ?: return@mapNotNull null
            (0 until adapter.itemCount).firstOrNull { adapter.getArt(it).id == id && ready(adapter.getArt(it)) }
                ?.let { grid.findViewHolderForAdapterPosition(it)?.itemView }
        }.firstOrNull()
        item != null
    }
    item!!.performClick()
    idle()
}
