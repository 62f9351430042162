/*
 * Keeps an element unless its style sets display to false.
 */
package app.svg.convert

import svgdom.SvgDocument.SvgElement

internal object DisplayFilter : (SvgElement) -> Boolean
{
    override fun invoke(element: SvgElement): Boolean = (element.style?.display != false)
}
