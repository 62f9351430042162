/*
 * Lets the presenter ask the screen for a clean confirmation dialog.
 */
package com.obnenor.lowpoly.myartwork

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface MyArtworkView : ViewStateProvider {

    fun showCleanArtDialog(artId: String)
}
