package com.obnenor.lowpoly.library.save

import com.obnenor.lowpoly.data.model.Art
import e.b.b_2
import e.b.d.i_2
import e.b.f_2
import java.util.LinkedList

internal class SaveArtFunction(private val saver: ArtSaver, private val art: Art): i_2<LinkedList<Int>, f_2> {
    override fun apply(it: LinkedList<Int>): b_2 {
        // Both history writes receive the same id list instance, keyed by this art's id.
        return b_2.a(
                // Copy orig order from asset
                saver.historyRepository.updateOrder(art.id, it),
                saver.historyRepository.saveSteps(art.id, it)
        )
    }
}
