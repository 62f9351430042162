/*
 * Narrows a nullable stop to a non-null one and throws on null.
 */
package app.svg.convert

import svgdom.SvgDocument.SvgStop

internal object StopNullCheck : (SvgStop?) -> SvgStop
{
    override fun invoke(stop: SvgStop?): SvgStop = (stop as SvgStop)
}
