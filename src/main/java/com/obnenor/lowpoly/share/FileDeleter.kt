/*
 * Deletes the file at the presenter's filePath and discards the Boolean result of the delete.
 */
package com.obnenor.lowpoly.share

import java.io.File

internal class FileDeleter(
    private val viewModel: SharePresenter
) : Runnable {
    override fun run() = File((viewModel.filePath!!)).delete().run {}
}
