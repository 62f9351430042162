/*
 * Writes a hint count into the hintCount label, using requireView, so it must only run while the
 * fragment's view exists.
 */
package com.obnenor.lowpoly.gameplay

import android.view.View
import android.widget.TextView
import com.obnenor.lowpoly.R

internal class HintCountRenderer(private val owner: GameFragment) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        // Int.MAX_VALUE hides the label; any other value, e.g. 3, sets the text "3" and makes the
        // label visible again.
        if (it == Int.MAX_VALUE) {
            owner.requireView().findViewById<TextView>(R.id.hintCount).visibility = View.GONE
        } else {
            owner.requireView().findViewById<TextView>(R.id.hintCount).text = it.toString()
            owner.requireView().findViewById<TextView>(R.id.hintCount).visibility = View.VISIBLE
        }
    }
}
