/*
 * Game screen contract adding fill history and a hint-dialog call to view state.
 */
package com.obnenor.lowpoly.gameplay

import com.obnenor.lowpoly.mvp.ViewStateProvider

interface GameView : ViewStateProvider {
    val history: List<Int>?
    fun showHintDialog(hintCount: Int)
}
