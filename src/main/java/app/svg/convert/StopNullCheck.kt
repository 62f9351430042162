package app.svg.convert

import com.caverock.androidsvg.SVG

internal object StopNullCheck : (SVG.Stop?) -> SVG.Stop
{
    // Runs only after NonNullStopFilter, so this cast never receives null.
    override fun invoke(stop: SVG.Stop?): SVG.Stop = (stop as SVG.Stop)
}
