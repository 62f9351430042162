/*
 * Keeps every stop except the last, so each kept stop opens one segment with the next.
 */
package com.obnenor.lowpoly.gradient

import geometry.path.GradientStop

internal class GradientStopFilter(private val line: GradientMeshBuilder.GradientLine) : (Int, GradientStop) -> Boolean {
    override fun invoke(index: Int, stop: GradientStop): Boolean {
        return index < line.completeStops.size - 1
    }
}
