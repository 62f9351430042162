/*
 * Holds a loaded image's shapes and size; withoutHistory returns, in their original order, the
 * shapes whose ids are absent from the given list.
 */
package com.obnenor.lowpoly.artpreview

data class PolyImage(
        var shapes: List<PolyShape>,
        val width: Int,
        val height: Int,
        val maxZoom: Float
) {

    fun withoutHistory(history: List<Int>): List<PolyShape> = ArrayList<PolyShape>().also {
        for (shape in this.shapes) {
            if (!history.contains(shape.id)) it.add(shape)
        }
    }
}
