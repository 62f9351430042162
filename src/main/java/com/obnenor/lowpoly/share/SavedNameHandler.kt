/*
 * Handles a finished save path: it records filePath, then sets readyForSharing to true.
 */
package com.obnenor.lowpoly.share

internal class SavedNameHandler(
    private val viewModel: SharePresenter
) : (String) -> Unit {
    override fun invoke(result: String) {
        // filePath is set before the ready flag, so anything reacting to readiness can already
        // read the path.
        viewModel.filePath = result
        viewModel.readyForSharing.value = true
    }
}
