/*
 * Passes only non-null stops, so nulls are dropped before StopNullCheck.
 */
package app.svg.convert

import svgdom.SvgDocument.SvgStop

internal object NonNullStopFilter : (SvgStop?) -> Boolean
{
    override fun invoke(stop: SvgStop?): Boolean = (stop != null)
}
