/*
 * Labels a shape with its order as text, e.g. 3 gives "3".
 */
package com.obnenor.lowpoly.artpreview

internal class ShapeLabelFunction(
    private val shape: PolyShape
) : () -> String {

    override fun invoke(): String = shape.order.toString()
}
