package ui.children

import android.view.View
import android.view.ViewGroup

/**
 * Sequence for iterating child views of a ViewGroup
 */
val ViewGroup.children: Sequence<View> get() = ChildViewSequence(this)
/**
 * The iterator's remove() detaches the last returned child from this group.
 */
fun ViewGroup.childIterator() : MutableIterator<View> = ChildViewIterator(this)
