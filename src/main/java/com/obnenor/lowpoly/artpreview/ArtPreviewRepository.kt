/*
 * Builds playable content for artwork previews. loadArtPreview takes the first non-empty art and
 * the first history value, loads the art's shapes, then reorders or shuffles them in
 * PolyShuffleMapper on the io scheduler. loadHeartPreview loads a fixed heart asset with no
 * history. Both end in createPolyContent, which numbers the shapes in place.
 */
package com.obnenor.lowpoly.artpreview

import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.gameplay.PolyContent
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

class ArtPreviewRepository(
    internal val svgLoader: SvgLoader,
    private val artRepository: ArtRepository,
    internal val historyRepository: HistoryRepository
) {

    /**
     * Each source is cut to one item, so the combined stream emits at most one pair, and nothing
     * if the art stays empty.
     */
    fun loadArtPreview(artId: String): Observable<PolyContent> =
        Observables.combineLatest(
            artRepository.observeArt(artId)
                .filter(NonEmptyArtFilter)
                .map(ValueUnwrapper)
                .take(1),
            historyRepository.observeHistory(artId).take(1)
        )
            .flatMap(ArtWithHistoryMapper(this))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(PolyShuffleMapper(this, artId))

    fun loadHeartPreview(): Observable<PolyContent> =
        svgLoader.loadShapesAsync("artworks/heart.svg")
            .map(PolyContentMapper(this))

    internal fun createPolyContent(image: PolyImage, history: ArtHistory? = null, order: List<Int>? = null): PolyContent {
        val historyList = history?.steps ?: emptyList()
        val shapesWithoutHistory = image.withoutHistory(historyList)
        // With an order, each id's shape gets its 1-based position, e.g. [7, 3] gives shape 7
        // order 1 and shape 3 order 2; an id with no shape still uses up a number.
        if (order != null) {
            var i = 0
            for (id in order) {
                i++
                image.shapes.firstOrNull { it.id == id }
                    ?.order = i
            }
        } else {
            // Without an order, only shapes absent from the history are numbered, from 1 in list
            // order.
            var i = 0
            for (shape in shapesWithoutHistory) {
                i++
                shape.order = i
            }
        }

        return PolyContent(image, historyList, shapesWithoutHistory)
    }
}
