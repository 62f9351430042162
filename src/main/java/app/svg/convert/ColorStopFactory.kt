package app.svg.convert

import com.caverock.androidsvg.SVG
import geometry.path.Shape

internal object ColorStopFactory : (Int, SVG.k) -> Shape
{
    // Pairs the caller's id with the element's path and style in one Shape.
    override fun invoke(id: Int, element: SVG.k): Shape = Shape(id, element.toPath(), element.toShapeStyle())
}
