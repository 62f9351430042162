/*
 * Sets the shape order for an art preview. A saved order whose length matches the shape count is
 * reapplied; otherwise the shapes are shuffled and the new order saved. Either way image.shapes is
 * replaced, and the ids go to createPolyContent for numbering.
 */
package com.obnenor.lowpoly.artpreview

import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.gameplay.PolyContent
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal class PolyShuffleMapper(
    private val repository: ArtPreviewRepository,
    private val artId: String
) : Function<Pair<PolyImage, Optional<ArtHistory>>, PolyContent> {

    override fun apply(pair: Pair<PolyImage, Optional<ArtHistory>>): PolyContent {
        val image = pair.first
        val history = pair.second
        // A length mismatch, e.g. 3 saved ids for 4 shapes, falls through to a fresh shuffle.
        if (!history.isEmpty && history.value!!.order.size == image.shapes.size) {
            val shaped = history.value!!.order
            val shapes = shaped.map { id -> image.shapes.first { it.id == id } }
            image.shapes = shapes
            return repository.createPolyContent(image, history.value, shaped)
        } else {
            image.shapes = image.shapes.shuffled()
            val shapedIds = image.shapes.map { it.id }
            // The save runs as its own subscription and is not awaited before the content is
            // built.
            repository.historyRepository.updateOrder(artId, shapedIds).subscribe()

            return repository.createPolyContent(image, history.value, shapedIds)
        }
    }
}
