/*
 * Reads the "art_id" string from the presenter's arguments, and throws if the arguments are null.
 */
package com.obnenor.lowpoly.share

internal class ArtIdReader(
    private val viewModel: SharePresenter
) : () -> String? {
    override fun invoke(): String? {
        return viewModel.arguments!!
            .getString("art_id")
    }
}
