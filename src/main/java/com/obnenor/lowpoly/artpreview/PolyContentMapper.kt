/*
 * Adapts createPolyContent as an Rx map step: no history, so every shape is numbered in list
 * order.
 */
package com.obnenor.lowpoly.artpreview

import com.obnenor.lowpoly.gameplay.PolyContent
import io.reactivex.functions.Function

internal class PolyContentMapper(
    private val repository: ArtPreviewRepository
) : Function<PolyImage, PolyContent> {

    override fun apply(image: PolyImage): PolyContent = repository.createPolyContent(image)
}
