/*
 * Turns an SVG fill into a FillStyle: a plain colour becomes a solid fill, and a paint reference
 * is resolved through the document to a linear gradient, radial gradient or solid-colour element,
 * while no fill or any other paint gives null. Before conversion, a gradient copies its unset
 * attributes in place from the chain of gradients its href points to. Then fillGradient sets the
 * transform, tile mode, units and stops, and only after that is the geometry read. Solid-colour
 * elements and gradient stops multiply their colour's alpha by an opacity through scaleAlpha.
 */
package app.svg.convert

import android.graphics.Color
import android.graphics.Matrix
import geometry.path.FillStyle
import geometry.path.GradientFillStyle
import geometry.path.GradientStop
import geometry.path.LinearGradientFillStyle
import geometry.path.RadialGradientFillStyle
import geometry.path.SolidFillStyle
import geometry.path.TileMode
import svgdom.SvgDocument
import svgdom.SvgDocument.GradientSpread
import svgdom.SvgDocument.SvgColor
import svgdom.SvgDocument.SvgGradientElement
import svgdom.SvgDocument.SvgLinearGradient
import svgdom.SvgDocument.SvgPaintReference
import svgdom.SvgDocument.SvgRadialGradient
import svgdom.SvgDocument.SvgSolidColor
import svgdom.SvgDocument.SvgStyle
import java.util.Collections
import java.util.IdentityHashMap

class PaintConverter
{
    fun convertStyle(svgStyle: SvgStyle, svg: SvgDocument): FillStyle?
        = svgStyle.fill?.let {
            when (it) {
                is SvgColor -> convertColor(it)
                is SvgPaintReference -> {
                    // A reference that resolves to nothing, or to an element of another kind,
                    // gives null.
                    when (val reference = svg.resolveIRI(it.href)) {
                        is SvgLinearGradient -> convertLinearGradient(reference)
                        is SvgRadialGradient -> convertRadialGradient(reference)
                        is SvgSolidColor -> convertColorFill(reference)
                        else -> null
                    }
                }
                else -> null
            }
        }

    private fun convertColor(svgColor: SvgColor): SolidFillStyle = SolidFillStyle(svgColor.color)

    private fun convertLinearGradient(gradient: SvgLinearGradient): LinearGradientFillStyle
    {
        // Must run before fillGradient and the coordinate reads, because those values may exist
        // only on referenced gradients; it writes them into this element itself.
        inheritGradientAttributes(gradient, gradient.href)
        val fill = LinearGradientFillStyle()
        fillGradient(gradient, fill)

        // Each !! throws when neither this gradient nor any gradient in its href chain sets that
        // coordinate.
        fill.startX = gradient.x1!!.value
        fill.startY = gradient.y1!!.value
        fill.endX = gradient.x2!!.value
        fill.endY = gradient.y2!!.value

        return fill
    }

    private fun convertRadialGradient(gradient: SvgRadialGradient): RadialGradientFillStyle
    {
        inheritGradientAttributes(gradient, gradient.href)
        val fill = RadialGradientFillStyle()
        fillGradient(gradient, fill)

        // As with linear gradients, the centre and radius must be set somewhere in the href chain
        // or !! throws.
        fill.centerX = gradient.cx!!.value
        fill.centerY = gradient.cy!!.value
        fill.radius = gradient.r!!.value

        return fill
    }

    // Becomes a solid fill built from the element's own paint colour and opacity.
    private fun convertColorFill(pattern: SvgSolidColor): SolidFillStyle
    {
        val style = pattern.parentStyle
        // Opaque black is used when no colour is set; opacity 1 keeps
        // alpha unchanged.
        val color = (style?.solidColor as? SvgColor)?.color ?: Color.BLACK
        val fillOpacity = style?.solidOpacity ?: 1F

        return SolidFillStyle(scaleAlpha(color, fillOpacity))
    }

    private fun inheritLinearAttributes(target: SvgLinearGradient, parent: SvgLinearGradient)
    {
        if (target.x1 == null) target.x1 = parent.x1
        if (target.y1 == null) target.y1 = parent.y1
        if (target.x2 == null) target.x2 = parent.x2
        if (target.y2 == null) target.y2 = parent.y2
    }

    private fun inheritRadialAttributes(target: SvgRadialGradient, parent: SvgRadialGradient)
    {
        if (target.cx == null) target.cx = parent.cx
        if (target.cy == null) target.cy = parent.cy
        if (target.r == null) target.r = parent.r
        if (target.fx == null) target.fx = parent.fx
        if (target.fy == null) target.fy = parent.fy
    }

    private fun fillGradient(source: SvgGradientElement, gradient: GradientFillStyle)
    {
        gradient.transform = Matrix(source.gradientTransform)
        // An unset or unlisted spread method leaves tileMode null.
        gradient.tileMode = when (source.spreadMethod)
        {
            GradientSpread.pad -> TileMode.Pad
            GradientSpread.reflect -> TileMode.Reflect
            GradientSpread.repeat -> TileMode.Repeat
            else -> null
        }

        gradient.gradientUnitsAreUser = source.gradientUnitsAreUser

        // When there are still no children after inheritance, stops are not assigned here.
        if (source.children.isNotEmpty())
        {
            // StopCaster turns non-stop children into null, NonNullStopFilter drops them and
            // StopNullCheck narrows the type, so only stop elements become gradient stops.
            gradient.stops = source.children.asSequence()
                .map(StopCaster)
                .filter(NonNullStopFilter)
                .map(StopNullCheck)
                .map {
                    // Prefers style's colour and alpha over parentStyle's, falling back to opaque
                    // black and alpha 1.
                    val color = ((it.style?.stopColor ?: it.parentStyle?.stopColor) as? SvgColor)?.color ?: Color.BLACK
                    val alpha = it.style?.stopOpacity ?: it.parentStyle?.stopOpacity ?: 1F

                    // A stop without an offset is placed at 0.
                    return@map GradientStop(it.offset ?: 0f, scaleAlpha(color, alpha))
                }
                .toMutableList()
        }
    }

    // Copies unset attributes from the gradient referenced by href, following the href chain.
    @Suppress("UNCHECKED_CAST")
    private fun inheritGradientAttributes(source: SvgGradientElement, href: String?)
    {
        // This set compares gradients by identity and records each one already seen, so an href
        // cycle such as A to B to A ends when A comes back instead of looping.
        val visited: MutableSet<SvgGradientElement> = Collections.newSetFromMap(IdentityHashMap<SvgGradientElement, Boolean>())
        visited.add(source)

        var next = href
        while (next != null)
        {
            // An unresolvable href, or one that points to a non-gradient element, ends the walk
            // and keeps whatever was inherited so far.
            val reference = (source.document.resolveIRI(next) ?: return)

            if (reference !is SvgGradientElement) return
            if (!visited.add(reference)) return

            // Nearer gradients win, because a field that is already filled is never overwritten by
            // later links in the chain.
            if (source.gradientUnitsAreUser == null) source.gradientUnitsAreUser = reference.gradientUnitsAreUser
            if (source.gradientTransform == null) source.gradientTransform = reference.gradientTransform
            if (source.spreadMethod == null) source.spreadMethod = reference.spreadMethod

            if (source.children.isEmpty()) source.children = reference.children

            // Geometry is taken only from a gradient of the same kind; the other kind is passed over.
            when (reference) {
                is SvgLinearGradient -> (source as? SvgLinearGradient)?.let { inheritLinearAttributes(it, reference) }
                is SvgRadialGradient -> (source as? SvgRadialGradient)?.let { inheritRadialAttributes(it, reference) }
            }

            next = reference.href
        }
    }

    private fun scaleAlpha(color: Int, alpha: Float): Int
    {
        // The alpha byte is masked with 0xff because shr keeps the sign; for example, 0x80FF0000
        // with alpha 0.5 gives round(128 × 0.5) = 64, so the result is 0x40FF0000.
        var newOpacity = Math.round(((color shr 24) and 0xff) * alpha)

        // Clamp to the 0..255 alpha range.
        newOpacity = if (newOpacity < 0) 0 else if (newOpacity <= 255) newOpacity else 255

        // Keep the RGB part and replace the alpha.
        return (color and 0x00ffffff) or (newOpacity shl 24)
    }
}
