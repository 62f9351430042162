/*
 * Supplies the shape's accent colour, read again at each call.
 */
package com.obnenor.lowpoly.artpreview

internal class ShapeColorFunction(
    private val shape: PolyShape
) : () -> Int {

    override fun invoke(): Int = shape.accentColor
}
