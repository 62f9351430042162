package app.svg.convert

import com.caverock.androidsvg.SVG

internal object NonNullStopFilter : (SVG.Stop?) -> Boolean
{
    // Drops the nulls StopCaster returns for children that are not stops.
    override fun invoke(stop: SVG.Stop?): Boolean = (stop != null)
}
