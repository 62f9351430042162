package app.svg.convert

import com.caverock.androidsvg.SVG

internal object OpacityFilter : (SVG.k) -> Boolean
{
    // Only an explicit false excludes the element; a null result keeps it.
    override fun invoke(element: SVG.k): Boolean = (element.e()?.t() != false)
}
