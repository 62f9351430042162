package app.svg.convert

import com.caverock.androidsvg.SVG

internal object StopCaster : (SVG.M) -> SVG.Stop?
{
    /**
     * Returns null for any child that is not a Stop, so later steps can drop it.
     */
    override fun invoke(node: SVG.M): SVG.Stop? = (node as? SVG.Stop)
}
