/*
 * Casts a child node to a stop, or gives null for other kinds.
 */
package app.svg.convert

import svgdom.SvgDocument.SvgObject
import svgdom.SvgDocument.SvgStop

internal object StopCaster : (SvgObject) -> SvgStop?
{
    override fun invoke(node: SvgObject): SvgStop? = (node as? SvgStop)
}
