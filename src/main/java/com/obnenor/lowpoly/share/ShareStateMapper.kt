/*
 * Turns an optional Art into a stream of previews. An empty Optional yields an Observable that
 * completes with no items, and a present one loads filled paths from the art's asset.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ShareStateMapper(
    private val viewModel: SharePresenter
) : Function<Optional<Art>, Observable<PolyPreview>> {
    override fun apply(it: Optional<Art>): Observable<PolyPreview> {
        val result = if (it.isEmpty) Observable.empty<PolyPreview>()
        else viewModel.svgLoader.loadFilledPathsAsync((it.value!!.asset))

        return result
    }
}
