/*
 * For each incoming Boolean, starts an export of the file at the presenter's filePath with the
 * given preview and history, and returns the export's Single.
 */
package com.obnenor.lowpoly.share

import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class SaveRequestMapper(
    private val viewModel: SharePresenter,
    private val item: PolyPreview,
    private val settings: ArtHistory
) : Function<Boolean, SingleSource<Boolean>> {
    /**
     * The incoming value is not read, and filePath must be set before this runs or the !! throws.
     */
    override fun apply(it: Boolean): SingleSource<Boolean> {
        return viewModel.exporter
            .exportMedia(
                (viewModel.filePath!!),
                item,
                settings
            )
    }
}
