/*
 * Callback that gives a preview and its optional history to the movie view in the owner's layout.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.ViewIds
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.sharing.view.PolyMovieView

class PreviewDataObserver(private val owner: SharingFragment) :
        Function1<Pair<PolyPreview, ArtHistory?>, Unit> {

    override fun invoke(data: Pair<PolyPreview, ArtHistory?>) {
        bindMovieData(data)
    }

    private fun bindMovieData(data: Pair<PolyPreview, ArtHistory?>) {
        val movieView = owner.requireView().findViewById<PolyMovieView>(ViewIds.movieView)
        val (file, history) = data
        // A null history becomes an empty step list, so the movie view still gets the preview,
        // just with no steps.
        val colorIds = history?.steps ?: emptyList()
        movieView.setPreview(file, colorIds)
    }

}
