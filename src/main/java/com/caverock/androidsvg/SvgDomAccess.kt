/*
 * Lets svgdom.SvgDocument read and edit androidsvg's parsed tree. rootElement and resolveIRI hand
 * out raw nodes, children lists a container's nodes, and view wraps each node in the SvgDocument
 * type that matches its class. Node members are read and written by name through reflection, with
 * fieldOf looking up the Field on each call. Paints become SvgColor, SvgPaintReference or a bare
 * SvgPaint, and path data is replayed into a PathProxy one segment at a time.
 */
package com.caverock.androidsvg

import svgdom.SvgDocument
import java.lang.reflect.Field

/**
 * Bridge from svgdom.SvgDocument to androidsvg's package-private DOM: it sits in androidsvg's
 * package to reach the DOM's classes and fields. Nodes go in and out as Any, so no package-private
 * type shows in a public signature.
 */
object SvgDomAccess {

    fun rootElement(svg: SVG): Any = svg.rootElement

    fun resolveIRI(svg: SVG, iri: String): Any? = svg.resolveIRI(iri)

    /** The readable view of one node; groups and svg elements before other elements. */
    fun view(node: Any, document: SvgDocument): SvgDocument.SvgObject = when (node) {
        is SVG.Group -> SvgDocument.SvgGroup(node, document)
        is SVG.Svg -> SvgDocument.Svg(node, document)
        is SVG.Path -> SvgDocument.SvgPath(node, document)
        is SVG.Rect -> SvgDocument.SvgRect(node, document)
        is SVG.Circle -> SvgDocument.SvgCircle(node, document)
        is SVG.Ellipse -> SvgDocument.SvgEllipse(node, document)
        is SVG.Line -> SvgDocument.SvgLine(node, document)
        is SVG.Polygon -> SvgDocument.SvgPolygon(node, document)
        is SVG.PolyLine -> SvgDocument.SvgPolyline(node, document)
        is SVG.SvgElement -> SvgDocument.SvgElement(node, document)
        is SVG.SvgLinearGradient -> SvgDocument.SvgLinearGradient(node, document)
        is SVG.SvgRadialGradient -> SvgDocument.SvgRadialGradient(node, document)
        is SVG.SolidColor -> SvgDocument.SvgSolidColor(node, document)
        is SVG.Stop -> SvgDocument.SvgStop(node, document)
        is SVG.SvgElementBase -> SvgDocument.SvgElementStyle(node, document)
        else -> SvgDocument.SvgObject(node, document)
    }

    /**
     * The cast throws ClassCastException for any node that is not an SVG.SvgContainer, so callers
     * check the node kind first.
     */
    fun children(node: Any): List<Any> = (node as SVG.SvgContainer).children

    /** A field of a DOM node or style, by its name in androidsvg's SVG class. */
    fun field(owner: Any, name: String): Any? = fieldOf(owner, name).get(owner)

    /**
     * Uses the same reflective lookup as field; Field.set throws IllegalArgumentException when the
     * value does not fit the field's type.
     */
    fun setField(owner: Any, name: String, value: Any?) = fieldOf(owner, name).set(owner, value)

    fun lengthValue(length: Any): Float = (length as SVG.Length).floatValue()

    /**
     * A missing paint stays null, while a paint of any other kind becomes a plain SvgPaint, so
     * callers can tell "no paint" from "unsupported paint".
     */
    fun paint(paint: Any?): SvgDocument.SvgPaint? = when (paint) {
        null -> null
        is SVG.Colour -> SvgDocument.SvgColor(paint.colour)
        is SVG.PaintReference -> SvgDocument.SvgPaintReference(paint.href)
        else -> SvgDocument.SvgPaint()
    }

    /**
     * Enum valueOf needs the exact constant name, case included, and throws
     * IllegalArgumentException for any other string.
     */
    fun gradientSpread(name: String): Any = SVG.GradientSpread.valueOf(name)

    /**
     * Each callback passes its arguments through unchanged, so the proxy receives the segments in
     * the order enumeratePath emits them.
     */
    fun enumeratePath(pathData: Any, proxy: SvgDocument.PathProxy) {
        (pathData as SVG.PathDefinition).enumeratePath(object : SVG.PathInterface {
            override fun moveTo(x: Float, y: Float) = proxy.moveTo(x, y)
            override fun lineTo(x: Float, y: Float) = proxy.lineTo(x, y)
            override fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) =
                proxy.cubicTo(x1, y1, x2, y2, x3, y3)
            override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) = proxy.quadTo(x1, y1, x2, y2)
            override fun arcTo(rx: Float, ry: Float, xAxisRotation: Float, largeArcFlag: Boolean, sweepFlag: Boolean, x: Float, y: Float) =
                proxy.arcTo(rx, ry, xAxisRotation, largeArcFlag, sweepFlag, x, y)
            override fun close() = proxy.close()
        })
    }

    /**
     * Searches the runtime class first and then each superclass, so an inherited field is found
     * and a same-named field in a subclass wins.
     */
    private fun fieldOf(owner: Any, name: String): Field {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true } }
            type = type.superclass
        }
        // Reached only after the search has passed the top of the class chain, where superclass is
        // null.
        throw NoSuchFieldException(name)
    }
}
