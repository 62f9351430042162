/*
 * Handles a loaded preview and history pair. It stores the pair in artData, fires the play event,
 * then asks the presenter to prepare sharing with both parts.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import kotlin.Pair

internal class ResultHandler(
    private val viewModel: SharePresenter
) : (Pair<PolyPreview, ArtHistory>) -> Unit {
    override fun invoke(result: Pair<PolyPreview, ArtHistory>) {
        viewModel.artData.value = result
        viewModel.playEvent.call()
        viewModel.prepareSharing((result.first), (result.second))
    }
}
