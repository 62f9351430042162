/*
 * Draws a poly-art preview onto a Canvas in three layers: contours of the unfilled shapes, a
 * blurred shadow under the filled shapes, then their fills. drawPreview splits the preview's
 * shapes using the art history's sparse array and scales the canvas so the preview width matches
 * the canvas width. It then calls the per-layer methods, passing the scale through an options
 * block. Each layer method builds a fresh PreviewOptions, and the contour and shadow paints are
 * created lazily once and reused, so every call overwrites their colour, stroke width or shadow
 * layer before drawing.
 */
package com.obnenor.lowpoly.preview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.extensions.filled
import com.obnenor.lowpoly.extensions.notFilled
import com.obnenor.lowpoly.extensions.shadowColor
import com.obnenor.lowpoly.extensions.toSparseArray
import geometry.path.Shape
import geometry.path.ShapePainter
import geometry.path.SolidFillStyle

/**
 * Renders previews of poly art: shape fills, contours and shadows.
 */
class PolyPreviewRenderer(private val context: Context) {

    private val resources by lazy { context.resources }
    /**
     * Sizes below are in dp and are multiplied by this density to get pixels.
     */
    private val density by lazy { resources.displayMetrics.density }
    private val fillPaintFactory by lazy { ShapePainter() }
    private val contourPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }
    /**
     * The paint colour is transparent, so the shadow path adds no colour of its own.
     */
    private val shadowPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
        }
    }

    /**
     * All shape paths are merged into one Path, so a single shadow is cast by their union.
     */
    fun drawShadow(
        canvas: Canvas,
        shapes: Sequence<Shape>,
        block: (PreviewOptions.() -> Unit)? = null
    ) {
        val options = PreviewOptions().apply {
            if (block != null) block()
        }

        val drawingPath = Path()
        shapes.forEach {
            drawingPath.addPath(it.path)
        }

        // Shadow color at half alpha
        shadowPaint.setShadowLayer(
            15 * density / options.scale,
            0f,
            7 * density / options.scale,
            ColorUtils.setAlphaComponent(options.fillColor ?: shapes.shadowColor(), (255 * 0.5).toInt())
        )
        canvas.drawPath(drawingPath, shadowPaint)
    }

    fun drawFills(
        canvas: Canvas,
        shapes: Sequence<Shape>,
        block: (PreviewOptions.() -> Unit)? = null
    ) {
        // A fillColor paints every shape in that one colour, as a silhouette.
        val options = PreviewOptions().apply {
            if (block != null) block()
        }
        shapes.forEach {
            // The !! throws if createPaint returns null for a fill style.
            val paint = fillPaintFactory.createPaint(options.fillColor?.let(::SolidFillStyle) ?: it.style.fill)!!
            canvas.drawPath(it.path, paint)
        }
    }

    fun drawShadows(
        canvas: Canvas,
        shapes: List<Shape>,
        block: (PreviewOptions.() -> Unit)? = null
    ) {
        drawShadow(canvas, shapes.asSequence(), block)
    }

    fun drawFills(
        canvas: Canvas,
        shapes: List<Shape>,
        block: (PreviewOptions.() -> Unit)? = null
    ) {
        drawFills(canvas, shapes.asSequence(), block)
    }

    fun drawFill(canvas: Canvas, shape: Shape, block: (PreviewOptions.() -> Unit)? = null) {
        drawFills(canvas, listOf(shape), block)
    }

    fun drawShadow(canvas: Canvas, shape: Shape, block: (PreviewOptions.() -> Unit)? = null) {
        drawShadows(canvas, listOf(shape), block)
    }

    fun drawContour(
        canvas: Canvas,
        shapes: Sequence<Shape>,
        block: (PreviewOptions.() -> Unit)? = null
    ) {
        val options = PreviewOptions().apply {
            if (block != null) block()
        }

        // The stroke is 1 dp divided by scale, so it stays 1 dp wide on screen under the scaled
        // canvas.
        contourPaint.apply {
            this.color = options.contourColor
                ?: ResourcesCompat.getColor(resources, R.color.preview_contour, null)
            strokeWidth = 1 * density / options.scale
        }

        val drawingPath = Path()
        shapes.forEach {
            drawingPath.addPath(it.path)
        }
        canvas.drawPath(drawingPath, contourPaint)
    }

    fun drawPreview(
        canvas: Canvas,
        polyPreview: PolyPreview,
        artHistory: ArtHistory?,
        block: (PreviewOptions.() -> Unit)? = null
    ) {
        val options = PreviewOptions().apply { block?.invoke(this) }

        artHistory.toSparseArray().let { filledSparseArray ->
            val fillShapes = polyPreview.shapes.filled(filledSparseArray)
            val notFilledShapes = polyPreview.shapes.notFilled(filledSparseArray)
            // For example, a 1080-pixel canvas and a 540-wide preview give a scale of 2, applied
            // to both axes.
            val scale = canvas.width.toFloat() / polyPreview.width.toFloat()

            // save/restore keeps the scaling from leaking into the caller's later drawing.
            canvas.save()
            canvas.scale(scale, scale)
            // Order matters: contours, then shadows, then fills drawn on top of their shadow.
            // This flag gates only the contours; shadows below are always drawn.
            if (options.contourEnabled) drawContour(canvas, notFilledShapes) {
                this.scale = scale
            }
            run {
                drawShadow(canvas, fillShapes) {
                    this.scale = scale
                    // The shadow colour comes from all the preview's shapes, not only the filled
                    // ones.
                    this.fillColor = polyPreview.shapes.shadowColor()
                }
            }
            // No block is passed, so each shape keeps its own fill style; paths are unaffected by
            // stroke scaling.
            drawFills(canvas, fillShapes)
            canvas.restore()
        }
    }

    /**
     * A null colour means fall back to a default: shapes.shadowColor() or each shape's own fill
     * for fills, and R.color.preview_contour for contours.
     */
    class PreviewOptions {
        var fillColor: Int? = null
        var contourColor: Int? = null

        var scale = 1f
        var contourEnabled = true
    }
}
