package app.svg.convert

import android.graphics.Matrix
import com.caverock.androidsvg.SVG
import geometry.path.FillableShape
import geometry.path.GradientFill
import geometry.path.GradientStop
import geometry.path.LinearGradientFill
import geometry.path.RadialGradientFillStyle
import geometry.path.SolidFillStyle
import geometry.path.TileMode
import java.util.Collections
import java.util.IdentityHashMap

class PaintConverter
{
    // Returns null when the style has no paint, or the paint or its reference is of an unhandled
    // kind.
    fun convertStyle(svgStyle: SVG.D, svg: SVG): FillableShape?
        = svgStyle.b()?.let {
            when (it) {
                is SVG.e_2 -> convertColor(it)
                is SVG.t -> {
                    when (val reference = svg.b(it.a())) {
                        is SVG.SvgLinearGradient -> convertLinearGradient(reference)
                        is SVG.SvgRadialGradient -> convertRadialGradient(reference)
                        is SVG.B -> convertColorFill(reference)
                        else -> null
                    }
                }
                else -> null
            }
        }

    private fun convertColor(svgColor: SVG.e_2): SolidFillStyle = SolidFillStyle(svgColor.a())

    private fun convertLinearGradient(gradient: SVG.SvgLinearGradient): LinearGradientFill
    {
        // Must run before fillGradient so that inherited transform, spread and stops are picked
        // up.
        inheritGradientAttributes(gradient, gradient.h())
        val fill = LinearGradientFill()
        fillGradient(gradient, fill)

        fill.startX = gradient.j().a()
        fill.startY = gradient.l().a()
        fill.endX = gradient.k().a()
        fill.endY = gradient.m().a()

        return fill
    }

    private fun convertRadialGradient(gradient: SVG.SvgRadialGradient): RadialGradientFillStyle
    {
        // Must run before fillGradient so that inherited transform, spread and stops are picked
        // up.
        inheritGradientAttributes(gradient, gradient.h())
        val fill = RadialGradientFillStyle()
        fillGradient(gradient, fill)

        fill.centerX = gradient.j().a()
        fill.centerY = gradient.k().a()
        fill.radius = gradient.n().a()

        return fill
    }

    // Becomes a solid fill built from the element's own paint colour and opacity.
    private fun convertColorFill(pattern: SVG.B): SolidFillStyle
    {
        val style = pattern.d()
        // -0x1000000 is 0xFF000000, opaque black, used when no colour is set; opacity 1 keeps
        // alpha unchanged.
        val color = (style?.c() as? SVG.e_2)?.a() ?: -0x1000000
        val fillOpacity = style?.d() ?: 1F

        return SolidFillStyle(scaleAlpha(color, fillOpacity))
    }

    private fun inheritLinearAttributes(target: SVG.SvgLinearGradient, parent: SVG.SvgLinearGradient)
    {
        if (target.j() == null) target.a(parent.j())
        if (target.l() == null) target.c(parent.l())
        if (target.k() == null) target.b(parent.k())
        if (target.m() == null) target.d(parent.m())
    }

    private fun inheritRadialAttributes(target: SVG.SvgRadialGradient, parent: SVG.SvgRadialGradient)
    {
        if (target.j() == null) target.a(parent.j())
        if (target.k() == null) target.b(parent.k())
        if (target.n() == null) target.e(parent.n())
        if (target.l() == null) target.c(parent.l())
        if (target.m() == null) target.d(parent.m())
    }

    private fun fillGradient(source: SVG.i_2, gradient: GradientFill)
    {
        gradient.transform = Matrix(source.f())
        // A missing spread value leaves tileMode null.
        gradient.tileMode = when (source.i())
        {
            SVG.j_2.pad -> TileMode.Pad
            SVG.j_2.reflect -> TileMode.Reflect
            SVG.j_2.repeat -> TileMode.Repeat
            else -> null
        }

        gradient.flag = source.g()

        // With no children, stops keeps its previous value instead of becoming an empty list.
        if (source.children.isNotEmpty())
        {
            gradient.stops = source.children.asSequence()
                .map(StopCaster)
                .filter(NonNullStopFilter)
                .map(StopNullCheck)
                .map {
                    // Prefers e()'s colour and alpha over d()'s, falling back to opaque black and
                    // alpha 1.
                    val color = ((it.e()?.e() ?: it.d()?.e()) as? SVG.e_2)?.a() ?: -0x1000000
                    val alpha = it.e()?.f() ?: it.d()?.f() ?: 1F

                    return@map GradientStop(it.offset, scaleAlpha(color, alpha))
                }
                .toList()
        }
    }

    // Copies unset attributes from the gradient referenced by href, following the href chain.
    @Suppress("UNCHECKED_CAST")
    private fun inheritGradientAttributes(source: SVG.i_2, href: String?)
    {
        // An identity set of visited gradients stops a cyclic href chain from looping forever.
        val visited: MutableSet<SVG.i_2> = Collections.newSetFromMap(IdentityHashMap<SVG.i_2, Boolean>())
        visited.add(source)

        var next = href
        while (next != null)
        {
            // An unresolved or non-gradient reference ends inheritance without error.
            val reference = (source.b().b(next) ?: return)

            if (reference !is SVG.i_2) return
            if (!visited.add(reference)) return

            // Only unset values are copied, so the nearest gradient in the chain wins.
            if (source.g() == null) source.a(reference.g())
            if (source.f() == null) source.b(reference.f())
            if (source.i() == null) source.a(reference.i())

            // Stops are taken whole from the first referenced gradient that has any, never merged.
            if (source.children.isEmpty()) source.a(reference.children)

            when (reference) {
                is SVG.SvgLinearGradient -> inheritLinearAttributes(source as SVG.SvgLinearGradient, reference)
                is SVG.SvgRadialGradient -> inheritRadialAttributes(source as SVG.SvgRadialGradient, reference)
            }

            next = reference.h()
        }
    }

    private fun scaleAlpha(color: Int, alpha: Float): Int
    {
        // Example: alpha byte 128 times 0.5 rounds to 64; the result is then clamped to 0..255.
        var newOpacity = Math.round(((color shr 24) and 0xff) * alpha)

        // Clamp to the 0..255 alpha range.
        newOpacity = if (newOpacity < 0) 0 else if (newOpacity <= 255) newOpacity else 255

        // Keep the RGB part and replace the alpha.
        return (color and 0x00ffffff) or (newOpacity shl 24)
    }
}
