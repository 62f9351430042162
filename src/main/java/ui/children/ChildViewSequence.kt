/*
 * Lazily yields a ViewGroup's children; each iterator() call starts again from the first child.
 */
package ui.children

import android.view.View
import android.view.ViewGroup

internal class ChildViewSequence internal constructor(private val viewGroup: ViewGroup) : Sequence<View> {

    override fun iterator(): Iterator<View> = viewGroup.childIterator()

}
