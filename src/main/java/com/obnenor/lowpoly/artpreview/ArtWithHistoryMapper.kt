/*
 * Pairs the image loaded from the art's asset through the repository's svgLoader with the
 * unchanged history for the next step.
 */
package com.obnenor.lowpoly.artpreview

import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables

internal class ArtWithHistoryMapper(
    private val repository: ArtPreviewRepository
) : Function<Pair<Art, Optional<ArtHistory>>, Observable<Pair<PolyImage, Optional<ArtHistory>>>> {

    override fun apply(pair: Pair<Art, Optional<ArtHistory>>): Observable<Pair<PolyImage, Optional<ArtHistory>>> {
        // A one-item stream lets combineLatest pair the history with each image the loader emits.
        val history = Observable.just(pair.second)
        return Observables.combineLatest(repository.svgLoader.loadShapesAsync(pair.first.asset), history)
    }
}
