/*
 * Walks a ViewGroup's children by index; remove() steps the index back so the child after the
 * removed one is not skipped.
 */
package ui.children

import android.view.View
import android.view.ViewGroup

internal class ChildViewIterator internal constructor(private val parent: ViewGroup) : MutableIterator<View> {

    private var index = 0

    override fun hasNext() = index < parent.childCount

    override fun next() = parent.getChildAt(index++) ?: throw IndexOutOfBoundsException()

    override fun remove() = parent.removeViewAt(--index)

}
