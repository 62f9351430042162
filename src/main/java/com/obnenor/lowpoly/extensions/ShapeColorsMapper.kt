/*
 * Maps a shape to the colors its fill uses: the single color of a solid fill, each stop color of a
 * gradient, or none when stops is null. Every non-Solid fill type is cast to GradientFillStyle.
 */
package com.obnenor.lowpoly.extensions

import geometry.path.FillType
import geometry.path.GradientFillStyle
import geometry.path.Shape
import geometry.path.SolidFillStyle
import kotlin.sequences.Sequence

internal object ShapeColorsMapper : Function1<Shape, Sequence<Int>> {
    override fun invoke(shape: Shape): Sequence<Int> {
        val fillStyle = shape.style.fill
        return when (fillStyle.fillType) {
            FillType.Solid -> sequenceOf((fillStyle as SolidFillStyle).color)
            else -> (fillStyle as GradientFillStyle).stops?.asSequence()?.map(GradientStopColorMapper)
                    ?: emptySequence()
        }
    }
}
