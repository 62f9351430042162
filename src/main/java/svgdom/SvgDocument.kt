/*
 * Wraps a parsed androidsvg SVG so the app reads and edits its DOM through typed views. Every node
 * becomes a view through view(), which keeps one per node, so rootElement, children and resolveIRI
 * return the same instance for a node each time. Views hold no copies: each getter reads the
 * node's field through SvgDomAccess on every access, and the gradient setters write straight back
 * into the node, so later reads and androidsvg both see an edit. Path geometry is not exposed as
 * data but replayed into a PathProxy the caller supplies.
 */
package svgdom

import android.graphics.Matrix
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SvgDomAccess
import java.util.IdentityHashMap

/**
 * androidsvg 1.4's parsed SVG DOM under readable names. androidsvg parses the file; its DOM
 * classes are package-private, so [SvgDomAccess], which sits in androidsvg's package, reads and
 * writes their fields for these views. One view per DOM node, so views compare by identity as the
 * nodes do.
 */
class SvgDocument(val svg: SVG) {

    /**
     * Keyed by identity, not equals, so two distinct nodes that compare equal still get separate
     * views. Entries are never removed while the document lives.
     */
    private val views = IdentityHashMap<Any, SvgObject>()

    /**
     * Served from the view cache on each read; the cast throws ClassCastException if the root's
     * view does not implement SvgContainer.
     */
    val rootElement: SvgContainer
        get() = view(SvgDomAccess.rootElement(svg)) as SvgContainer

    /** The element an IRI such as "#gradient" names, or null. */
    fun resolveIRI(iri: String): SvgObject? = SvgDomAccess.resolveIRI(svg, iri)?.let(::view)

    /**
     * The first request for a node builds its view through SvgDomAccess.view, passing this
     * document so the view can map its own children. Later requests return that same object, which
     * is what lets callers compare views with ===.
     */
    internal fun view(node: Any): SvgObject = views.getOrPut(node) { SvgDomAccess.view(node, this) }

    open class SvgObject internal constructor(internal val node: Any, val document: SvgDocument)

    interface SvgContainer {
        val children: List<SvgObject>
    }

    /** An element with its own style (the style attribute) and parentStyle (presentation attributes). */
    open class SvgElementStyle internal constructor(node: Any, document: SvgDocument) : SvgObject(node, document) {
        /**
         * A new SvgStyle wrapper is made on each read, so unlike element views, style objects are
         * not shared between reads.
         */
        val style: SvgStyle?
            get() = SvgDomAccess.field(node, "style")?.let(::SvgStyle)
        val parentStyle: SvgStyle?
            get() = SvgDomAccess.field(node, "baseStyle")?.let(::SvgStyle)
    }

    open class SvgElement internal constructor(node: Any, document: SvgDocument) : SvgElementStyle(node, document)

    open class SvgGroup internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document), SvgContainer {
        /**
         * Rebuilt on every read from the node's current children, each mapped through the
         * document's view cache.
         */
        override val children: List<SvgObject>
            get() = SvgDomAccess.children(node).map(document::view)
    }

    /** The document's root element, and any nested svg element. */
    class Svg internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document), SvgContainer {
        override val children: List<SvgObject>
            get() = SvgDomAccess.children(node).map(document::view)
    }

    class SvgPath internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document) {
        val pathData: PathData?
            get() = SvgDomAccess.field(node, "d")?.let(::PathData)
    }

    class SvgRect internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document) {
        val x get() = length("x")
        val y get() = length("y")
        /**
         * width and height assert that their field is set and throw NullPointerException when it
         * is null; the other lengths return null instead.
         */
        val width get() = length("width")!!
        val height get() = length("height")!!
        val rx get() = length("rx")
        val ry get() = length("ry")
    }

    class SvgCircle internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document) {
        val cx get() = length("cx")
        val cy get() = length("cy")
        val r get() = length("r")
    }

    class SvgEllipse internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document) {
        val cx get() = length("cx")
        val cy get() = length("cy")
        val rx get() = length("rx")
        val ry get() = length("ry")
    }

    class SvgLine internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document) {
        val x1 get() = length("x1")
        val y1 get() = length("y1")
        val x2 get() = length("x2")
        val y2 get() = length("y2")
    }

    /**
     * points is cast with no null check, so reading it throws when the node's field is null.
     */
    open class SvgPolyline internal constructor(node: Any, document: SvgDocument) : SvgElement(node, document) {
        /** Flat x, y pairs. */
        val points: FloatArray
            get() = SvgDomAccess.field(node, "points") as FloatArray
    }

    class SvgPolygon internal constructor(node: Any, document: SvgDocument) : SvgPolyline(node, document)

    abstract class SvgGradientElement internal constructor(node: Any, document: SvgDocument) : SvgElementStyle(node, document), SvgContainer {
        /**
         * Setting unwraps each view to its node and stores that list of nodes, not the views.
         */
        override var children: List<SvgObject>
            get() = SvgDomAccess.children(node).map(document::view)
            set(value) = SvgDomAccess.setField(node, "children", value.map { it.node })
        var gradientUnitsAreUser: Boolean?
            get() = SvgDomAccess.field(node, "gradientUnitsAreUser") as Boolean?
            set(value) = SvgDomAccess.setField(node, "gradientUnitsAreUser", value)
        var gradientTransform: Matrix?
            get() = SvgDomAccess.field(node, "gradientTransform") as Matrix?
            set(value) = SvgDomAccess.setField(node, "gradientTransform", value)
        /**
         * Conversion goes by constant name both ways, through GradientSpread.valueOf and
         * SvgDomAccess.gradientSpread. The lowercase names of GradientSpread must match
         * androidsvg's exactly, or valueOf throws IllegalArgumentException.
         */
        var spreadMethod: GradientSpread?
            get() = enumName(SvgDomAccess.field(node, "spreadMethod"))?.let(GradientSpread::valueOf)
            set(value) = SvgDomAccess.setField(node, "spreadMethod", value?.let { SvgDomAccess.gradientSpread(it.name) })
        val href: String?
            get() = SvgDomAccess.field(node, "href") as String?
    }

    enum class GradientSpread { pad, reflect, repeat }

    class SvgLinearGradient internal constructor(node: Any, document: SvgDocument) : SvgGradientElement(node, document) {
        /**
         * Each length is a LengthField delegate: reading wraps the node's field in a new
         * SvgLength, assigning writes the length's raw value back, and assigning null clears it.
         */
        var x1 by LengthField("x1")
        var y1 by LengthField("y1")
        var x2 by LengthField("x2")
        var y2 by LengthField("y2")
    }

    class SvgRadialGradient internal constructor(node: Any, document: SvgDocument) : SvgGradientElement(node, document) {
        var cx by LengthField("cx")
        var cy by LengthField("cy")
        var r by LengthField("r")
        var fx by LengthField("fx")
        var fy by LengthField("fy")
    }

    /** A solidColor paint server; its colour and opacity sit in its presentation attributes. */
    class SvgSolidColor internal constructor(node: Any, document: SvgDocument) : SvgElementStyle(node, document)

    class SvgStop internal constructor(node: Any, document: SvgDocument) : SvgElementStyle(node, document) {
        val offset: Float?
            get() = SvgDomAccess.field(node, "offset") as Float?
    }

    /** A length as androidsvg parsed it; value is its number in user units. */
    class SvgLength internal constructor(internal val raw: Any) {
        val value: Float
            get() = SvgDomAccess.lengthValue(raw)
    }

    /**
     * Each getter reads one field of the wrapped style on every access and passes null straight
     * through.
     */
    class SvgStyle internal constructor(private val raw: Any) {
        val fill: SvgPaint? get() = paint("fill")
        val stroke: SvgPaint? get() = paint("stroke")
        val strokeWidth: SvgLength? get() = SvgDomAccess.field(raw, "strokeWidth")?.let(::SvgLength)
        /**
         * Converted by constant name, so the LineCap and LineJoin names must match androidsvg's
         * enum constants, or valueOf throws.
         */
        val lineCap: LineCap? get() = enumName(SvgDomAccess.field(raw, "strokeLineCap"))?.let(LineCap::valueOf)
        val lineJoin: LineJoin? get() = enumName(SvgDomAccess.field(raw, "strokeLineJoin"))?.let(LineJoin::valueOf)
        val visibility: Boolean? get() = SvgDomAccess.field(raw, "visibility") as Boolean?
        val display: Boolean? get() = SvgDomAccess.field(raw, "display") as Boolean?
        val stopColor: SvgPaint? get() = paint("stopColor")
        val stopOpacity: Float? get() = SvgDomAccess.field(raw, "stopOpacity") as Float?
        val solidColor: SvgPaint? get() = paint("solidColor")
        val solidOpacity: Float? get() = SvgDomAccess.field(raw, "solidOpacity") as Float?

        private fun paint(field: String): SvgPaint? = SvgDomAccess.paint(SvgDomAccess.field(raw, field))

        enum class LineCap { Butt, Round, Square }
        enum class LineJoin { Miter, Round, Bevel }
    }

    open class SvgPaint internal constructor()
    class SvgColor internal constructor(val color: Int) : SvgPaint()
    class SvgPaintReference internal constructor(val href: String) : SvgPaint()

    /** A parsed path's commands, replayed in order into a [PathProxy]; arcs come out as arcs. */
    class PathData internal constructor(private val raw: Any) {
        /**
         * Keeps no state of its own, so the same PathData can be emitted into several proxies. An
         * arc the proxy receives can be handed to ArcMath.arcTo together with the current point.
         */
        fun emit(proxy: PathProxy) = SvgDomAccess.enumeratePath(raw, proxy)
    }

    interface PathProxy {
        fun moveTo(x: Float, y: Float)
        fun lineTo(x: Float, y: Float)
        fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x: Float, y: Float)
        fun quadTo(x1: Float, y1: Float, x: Float, y: Float)
        fun arcTo(rx: Float, ry: Float, xAxisRotation: Float, largeArc: Boolean, sweep: Boolean, x: Float, y: Float)
        fun close()
    }

    /**
     * The setter stores the length's raw androidsvg object, so an assigned value must wrap one, as
     * lengths read from another node do.
     */
    private class LengthField(private val field: String) {
        operator fun getValue(owner: SvgObject, property: Any?): SvgLength? = owner.length(field)
        operator fun setValue(owner: SvgObject, property: Any?, value: SvgLength?) =
            SvgDomAccess.setField(owner.node, field, value?.raw)
    }
}

private fun SvgDocument.SvgObject.length(field: String): SvgDocument.SvgLength? =
    SvgDomAccess.field(node, field)?.let { SvgDocument.SvgLength(it) }

/**
 * Null passes through as null; a non-null value that is not an enum makes the cast throw
 * ClassCastException.
 */
private fun enumName(value: Any?): String? = (value as Enum<*>?)?.name
