/*
 * On each Boolean it receives, shows the saved message, using the exporter's app name as the
 * album.
 */
package com.obnenor.lowpoly.share

internal class SavedArtNotifier(
    private val viewModel: SharePresenter
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        viewModel.sharingView
            .showSaved(viewModel.exporter.getAppName())
    }
}
