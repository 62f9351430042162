/*
 * Converts parsed SVG elements into Shape objects for drawing. childShapes flattens groups,
 * filters hidden elements and hands each survivor to ShapeFactory; the other helpers resolve
 * styles and geometry for that step. Style helpers read the element's own style first and fall
 * back to its parent style property by property. buildPath picks a path builder by element type:
 * raw path data goes through AndroidPathBuilder, while circles, ellipses, rectangles, lines and
 * polylines are drawn from their attributes with straight lines and cubic Bézier curves.
 */
package app.svg.convert

import android.graphics.Paint
import geometry.path.FillStyle
import geometry.path.MeasuredPath
import geometry.path.Shape
import geometry.path.ShapeStyle
import geometry.path.StrokeStyle
import svgdom.SvgDocument
import svgdom.SvgDocument.SvgCircle
import svgdom.SvgDocument.SvgColor
import svgdom.SvgDocument.SvgContainer
import svgdom.SvgDocument.SvgElement
import svgdom.SvgDocument.SvgElementStyle
import svgdom.SvgDocument.SvgEllipse
import svgdom.SvgDocument.SvgGroup
import svgdom.SvgDocument.SvgLine
import svgdom.SvgDocument.SvgPath
import svgdom.SvgDocument.SvgPolygon
import svgdom.SvgDocument.SvgPolyline
import svgdom.SvgDocument.SvgRect
import svgdom.SvgDocument.SvgStyle

/**
 * Groups are flattened before filtering, so the index passed to ShapeFactory counts only elements
 * that passed both filters.
 */
fun SvgContainer.childShapes(): List<Shape> {
    return findChildren().asSequence()
      .filter(VisibilityFilter)
      .filter(DisplayFilter)
      .mapIndexed(ShapeFactory)
      .toList()
}

/**
 * Recursively replaces every group by its descendants in document order; children that are neither
 * groups nor elements are dropped.
 */
fun SvgContainer.findChildren(): List<SvgElement> {
    val result = mutableListOf<SvgElement>()
    children.forEach { child ->
        when (child) {
            is SvgGroup -> result.addAll(child.findChildren())
            is SvgElement -> result.add(child)
            else -> {
            }
        }
    }
    return result
}

fun SvgElementStyle.strokeStyle(): StrokeStyle? {
    // Each property falls back to the parent style separately, so an element may take its colour
    // from itself and its width from its parent.
    val strokeColor = style?.strokeColor() ?: parentStyle?.strokeColor()
    val stroke = style?.strokeWidth?.value ?: parentStyle?.strokeWidth?.value
    val lineCap = style?.lineCap() ?: parentStyle?.lineCap()
    val lineJoin = style?.lineJoin() ?: parentStyle?.lineJoin()

    // Without a stroke colour there is no stroke style, even if width, cap or join are set.
    return if (strokeColor == null) null else StrokeStyle(strokeColor, stroke, lineCap, lineJoin)
}

fun SvgElementStyle.shapeStyle(): ShapeStyle {
    val fillPaint = fillStyle()
    return if (fillPaint != null) {
        ShapeStyle(fillPaint, strokeStyle())
    } else {
        ShapeStyle(stroke = strokeStyle())
    }
}

/**
 * Only a plain colour yields a value; any other stroke paint gives null.
 */
fun SvgStyle.strokeColor(): Int? = (stroke as? SvgColor)?.color

fun SvgElementStyle.fillStyle(): FillStyle? {
    return this.style?.fillStyle(document) ?: parentStyle?.fillStyle(document)
}

fun SvgStyle.fillStyle(svg: SvgDocument): FillStyle? {
    return PaintConverter().convertStyle(this, svg)
}

/**
 * Any value other than the three listed, including an unset one, gives null.
 */
fun SvgStyle.lineCap(): Paint.Cap? = when (lineCap) {
    SvgStyle.LineCap.Butt -> Paint.Cap.BUTT
    SvgStyle.LineCap.Round -> Paint.Cap.ROUND
    SvgStyle.LineCap.Square -> Paint.Cap.SQUARE
    else -> null
}

fun SvgStyle.lineJoin(): Paint.Join? = when (lineJoin) {
    SvgStyle.LineJoin.Miter -> Paint.Join.MITER
    SvgStyle.LineJoin.Round -> Paint.Join.ROUND
    SvgStyle.LineJoin.Bevel -> Paint.Join.BEVEL
    else -> null
}

/**
 * Polygons are handled by the SvgPolyline branch, which closes them; any other element type
 * throws.
 */
fun SvgElement.buildPath(): MeasuredPath = when (this) {
    is SvgPath -> AndroidPathBuilder().buildPath(pathData)
    is SvgPolyline -> polyToPath(this)
    is SvgCircle -> circleToPath(this)
    is SvgLine -> lineToPath(this)
    is SvgEllipse -> ellipseToPath(this)
    is SvgRect -> rectToPath(this)
    else -> throw IllegalArgumentException("Can't build path. Unknown graphic svg element")
}

// Each quarter circle is approximated by a cubic Bézier curve with control offset r * 0.5522847498
private fun circleToPath(c: SvgCircle): MeasuredPath {
    // Missing attributes default to 0, so a circle without a radius collapses to a point at its
    // centre.
    val cx = c.cx?.value ?: 0f
    val cy = c.cy?.value ?: 0f
    val r = c.r?.value ?: 0f

    val left = cx - r
    val top = cy - r
    val right = cx + r
    val bottom = cy + r
    val ox = r * 0.5522847498f
    val oy = r * 0.5522847498f

    // Starts at the top and runs through right, bottom and left; with r = 10 at the origin the
    // first curve goes from (0, -10) via (5.52, -10) and (10, -5.52) to (10, 0).
    MeasuredPath().apply {
        moveTo(cx, top)
        cubicTo(cx + ox, top, right, cy - oy, right, cy)
        cubicTo(right, cy + oy, cx + ox, bottom, cx, bottom)
        cubicTo(cx - ox, bottom, left, cy + oy, left, cy)
        cubicTo(left, cy - oy, cx - ox, top, cx, top)
        close()
    }.also { return it }
}

private fun polyToPath(poly: SvgPolyline): MeasuredPath {
    val path = MeasuredPath()
    // Points are flat x, y pairs, so there must be at least one pair and an even count.
    path.moveTo(poly.points[0], poly.points[1])

    for (i in 2 until poly.points.size step 2) {
        path.lineTo(poly.points[i], poly.points[i + 1])
    }

    if (poly is SvgPolygon) {
        path.close()
    }

    return path
}

private fun lineToPath(line: SvgLine): MeasuredPath {
    val x1 = line.x1?.value ?: 0f
    val y1 = line.y1?.value ?: 0f
    val x2 = line.x2?.value ?: 0f
    val y2 = line.y2?.value ?: 0f

    // Unlike the other shapes, a line is not closed.
    return MeasuredPath().apply {
        moveTo(x1, y1)
        lineTo(x2, y2)
    }
}

// Each quarter of the ellipse is approximated by a cubic Bézier curve
private fun ellipseToPath(e: SvgEllipse): MeasuredPath {
    val cx = e.cx?.value ?: 0f
    val cy = e.cy?.value ?: 0f
    val rx = e.rx?.value ?: 0f
    val ry = e.ry?.value ?: 0f

    val left = cx - rx
    val top = cy - ry
    val right = cx + rx
    val bottom = cy + ry
    // Unlike the circle, the horizontal and vertical control offsets scale with separate radii.
    val ox = rx * 0.5522847498f
    val oy = ry * 0.5522847498f

    MeasuredPath().apply {
        moveTo(cx, top)
        cubicTo(cx + ox, top, right, cy - oy, right, cy)
        cubicTo(right, cy + oy, cx + ox, bottom, cx, bottom)
        cubicTo(cx - ox, bottom, left, cy + oy, left, cy)
        cubicTo(left, cy - oy, cx - ox, top, cx, top)
        close()
    }.also { return it }
}

private fun rectToPath(rect: SvgRect): MeasuredPath {
    val x = rect.x?.value ?: 0f
    val y = rect.y?.value ?: 0f
    val w = rect.width.value
    val h = rect.height.value
    // FYI: If rx or ry is 0, the rectangle has sharp corners.
    //      If only one of them is given, it is used for both.
    val rx = rect.rx?.value ?: rect.ry?.value ?: 0f
    val ry = rect.ry?.value ?: rect.rx?.value ?: 0f
    // The radii are restricted to half the width and height of the rect.
    val prx = rx.coerceAtMost(w / 2)
    val pry = ry.coerceAtMost(h / 2)

    val right = x + w
    val bottom = y + h

    val path = MeasuredPath()

    // A zero radius on either axis falls back to four straight edges ending back at the start.
    if (prx == 0f || pry == 0f) {
        path.apply {
            moveTo(x, y)
            lineTo(right, y)
            lineTo(right, bottom)
            lineTo(x, bottom)
            lineTo(x, y)
        }
    } else {

        val oy = pry * 0.5522847498f
        val ox = prx * 0.5522847498f

        path.apply {
            // Starts on the left edge just below the top-left corner and runs clockwise, each
            // corner a quarter-ellipse curve joined to the next by a straight edge.
            moveTo(x, pry + y)
            cubicTo(x, pry + y - oy, x + prx - ox, y, x + prx, y)
            lineTo(right - prx, y)
            cubicTo(right - prx + ox, y, right, y + pry - oy, right, y + pry)
            lineTo(right, bottom - pry)
            cubicTo(
              right,
              bottom - pry + oy,
              right - prx + ox,
              bottom,
              right - prx,
              bottom
            )
            lineTo(x + prx, bottom)
            cubicTo(x + prx - ox, bottom, x, bottom - pry + oy, x, bottom - pry)
            lineTo(x, y + pry)
        }
    }

    // Both branches end at their starting point before closing.
    path.close()
    return path
}
