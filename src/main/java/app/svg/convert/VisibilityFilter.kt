/*
 * Keeps an element unless its style sets visibility to false.
 */
package app.svg.convert

import svgdom.SvgDocument.SvgElement

internal object VisibilityFilter : (SvgElement) -> Boolean
{
    override fun invoke(element: SvgElement): Boolean = (element.style?.visibility != false)
}
