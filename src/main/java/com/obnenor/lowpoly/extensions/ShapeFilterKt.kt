/*
 * Splits shapes by fill progress: an ArtHistory's steps become shape ids marked true, and lazy
 * filters keep shapes whose id is, or isn't, marked.
 */
package com.obnenor.lowpoly.extensions

import android.util.SparseBooleanArray
import com.obnenor.lowpoly.data.model.ArtHistory
import geometry.path.Shape
import kotlin.sequences.Sequence

fun List<Shape>.notFilled(history: SparseBooleanArray): Sequence<Shape> {
    // SparseBooleanArray returns false for absent ids, so shapes never recorded count as not
    // filled.
    return asSequence().filter { history[it.id].not() }
}

fun List<Shape>.filled(history: SparseBooleanArray): Sequence<Shape> {
    return asSequence().filter { history[it.id] }
}

fun ArtHistory?.toSparseArray(): SparseBooleanArray {
    val sparseArray = SparseBooleanArray()
    // A null history or null steps leaves the array empty, so no shape counts as filled.
    this?.steps?.forEach { step ->
        sparseArray.put(step, true)
    }
    return sparseArray
}
