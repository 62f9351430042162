/*
 * Builds a Shape from the given id plus the element's path and shape style.
 */
package app.svg.convert

import svgdom.SvgDocument.SvgElement
import geometry.path.Shape

internal object ShapeFactory : (Int, SvgElement) -> Shape
{
    override fun invoke(id: Int, element: SvgElement): Shape = Shape(id, element.buildPath(), element.shapeStyle())
}
