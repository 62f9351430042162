/*
 * Groups a sequence of ints by their own value, so eachCount gives how often each int occurs.
 */
package com.obnenor.lowpoly.extensions

import kotlin.collections.Grouping
import kotlin.sequences.Sequence

class IntKeyGrouping(private val sequence: Sequence<Int>) : Grouping<Int, Int> {
    override fun sourceIterator(): Iterator<Int> {
        return sequence.iterator()
    }

    override fun keyOf(element: Int): Int {
        return element
    }

}
