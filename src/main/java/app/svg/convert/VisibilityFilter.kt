package app.svg.convert

import com.caverock.androidsvg.SVG

internal object VisibilityFilter : (SVG.k) -> Boolean
{
    // Only an explicit false drops the element; a null or true result keeps it.
    override fun invoke(element: SVG.k): Boolean = (element.e()?.a() != false)
}
