/*
 * Derives a shadow color by counting every fill color the shapes use, solid colors and gradient
 * stops alike, and taking the most frequent one.
 */
package com.obnenor.lowpoly.extensions

import android.graphics.Color
import geometry.path.Shape
import kotlin.collections.eachCount
import kotlin.sequences.Sequence

internal inline fun List<Shape>.shadowColor() = asSequence().shadowColor()

// Most used fill color of the shapes, with its brightness kept within 0.2..0.8
internal fun Sequence<Shape>.shadowColor(): Int {
    val colors = flatMap(ShapeColorsMapper)
    val map = IntKeyGrouping(colors).eachCount()
    // Ties go to the first maximum in map order; with no colors, black has value 0, which becomes
    // a 0.2 gray.
    val topColor = map.maxByOrNull { it.value }?.key ?: Color.BLACK

    val hsv = FloatArray(3)
    Color.colorToHSV(topColor, hsv)
    hsv[2] = hsv[2].coerceIn(0.2f, 0.8f)
    return Color.HSVToColor(hsv)
}
