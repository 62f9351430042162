package com.obnenor.lowpoly.library.save

import com.obnenor.lowpoly.artpreview.PolyImage
import io.reactivex.functions.Function
import java.util.LinkedList

/**
 * Simple mapper from [PolyImage] to the [LinkedList] of the IDs of its shapes
 */
internal object IdListMapper : Function<PolyImage, LinkedList<Int>> {
    override fun apply(it: PolyImage): LinkedList<Int> {
        // Keeps the shapes' iteration order; an image with no shapes yields an empty list.
        val ids = LinkedList<Int>()
        it.shapes.forEach {
            ids.add(it.id)
        }
        return ids
    }

}
