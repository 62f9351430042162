/*
 * Draws frames of a poly preview onto square ARGB bitmaps, scaling preview coordinates to the
 * output size. The main layer gets the background and unselected contours, then a shadow layer and
 * an overlay of selected fills are composited on top. Selection builds up in drawnIds and the side
 * layers across renderShape calls until clearLayers wipes them. configure must run first, and
 * release frees the bitmaps.
 */
package com.obnenor.lowpoly.preview.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SparseBooleanArray
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.extensions.canvas
import com.obnenor.lowpoly.extensions.clearTransparent
import com.obnenor.lowpoly.extensions.notFilled
import com.obnenor.lowpoly.extensions.shadowColor
import geometry.path.Shape

class PreviewRenderer(
    private val context: Context,
    private val canvasRenderer: PolyPreviewRenderer
) {

    private lateinit var polyPreview: PolyPreview

    private var mainLayer: Layer? = null

    private var shadowLayer: Layer? = null

    private var overlayLayer: Layer? = null

    private var size: Int = 0

    private var backgroundColor: Int = 0

    /**
     * Ids drawn as selected; drawPreview leaves these out of the base contour pass. Only clearLayers
     * empties it, so successive calls accumulate.
     */
    private val drawnIds = SparseBooleanArray()

    /**
     * Output size over preview width, e.g. 1024 / 512 = 2.0, applied to each layer's canvas.
     */
    private var scale: Float = 0f

    /**
     * Computed from all shapes only when the shadow layer is created, then reused for every
     * shadow.
     */
    private var fillColor: Int = 0

    private val contourColor by lazy {
        ResourcesCompat.getColor(
            context.resources,
            R.color.preview_contour, null
        )
    }

    class Layer(
        val bitmap: Bitmap,
        val canvas: Canvas
    ) {

        fun recycle() {
            bitmap.recycle()
        }
    }

    fun configure(polyPreview: PolyPreview, size: Int, backgroundColor: Int) {
        this.polyPreview = polyPreview
        this.size = size
        this.backgroundColor = backgroundColor
        // Replaces any earlier main layer with a blank size-by-size bitmap; only configure creates
        // it.
        mainLayer = createLayer()
        this.scale = size.toFloat() / polyPreview.width
    }


    fun renderShape(shape: Shape): Bitmap? = renderSelected(listOf(shape))


    fun renderShapes(shapes: List<Shape>): Bitmap? {
        // Clearing before and after keeps this frame's selection and shadows out of later
        // renderShape frames.
        clearLayers()
        val bitmap = renderSelected(shapes)
        clearLayers()
        return bitmap
    }

    fun renderSelected(shapes: List<Shape>): Bitmap? {
        shapes.forEach { shape ->
            drawnIds.put(shape.id, true)
        }
        // Paint order matters: background, unselected contours, shadows, then selected fills on top.
        return mainLayer?.let { layer ->

            fillBackground(layer.canvas)
            drawPreview()


            drawShadows(shapes)

            // The shadow layer is composited whole, so shadows drawn since the last clearLayers
            // show again.
            shadowLayer?.let {
                layer.canvas.drawBitmap(it.bitmap, 0f, 0f, null)
            }


            drawOverlay(shapes)
            overlayLayer?.let {
                layer.canvas.drawBitmap(it.bitmap, 0f, 0f, null)
            }

            // The same bitmap is returned every time and overwritten by the next render, so
            // callers must use it first.
            layer.bitmap
        }
    }

    fun clearLayers() {
        drawnIds.clear()
        shadowLayer?.canvas?.clearTransparent()
        overlayLayer?.canvas?.clearTransparent()
    }

    /**
     * Background and contours only; after clearLayers every shape is drawn as a contour.
     */
    fun render(): Bitmap? = mainLayer?.let { layer ->
        fillBackground(layer.canvas)
        drawPreview()
        layer.bitmap
    }

    private fun drawPreview() {
        mainLayer?.let { layer ->
            layer.canvas.save()
            layer.canvas.scale(scale, scale)
            canvasRenderer.drawContour(layer.canvas, polyPreview.shapes.notFilled(drawnIds)) {
                scale = this@PreviewRenderer.scale
                contourColor = this@PreviewRenderer.contourColor
            }
            layer.canvas.restore()
        }
    }

    private fun drawShadows(shapes: List<Shape>) {
        if (shadowLayer == null) {
            shadowLayer = createLayer()
            fillColor = polyPreview.shapes.shadowColor()
        }

        shadowLayer?.let { layer ->
            layer.canvas.save()
            layer.canvas.scale(scale, scale)
            shapes.forEach { shape ->
                canvasRenderer.drawShadow(layer.canvas, shape, {
                    scale = this@PreviewRenderer.scale
                    fillColor = this@PreviewRenderer.fillColor
                })
            }
            layer.canvas.restore()
        }
    }

    private fun drawOverlay(shapes: List<Shape>) {

        if (overlayLayer == null) {
            overlayLayer = createLayer()
        }

        overlayLayer?.let { layer ->
            layer.canvas.save()
            layer.canvas.scale(scale, scale)
            shapes.forEach { shape ->
                canvasRenderer.drawFill(layer.canvas, shape)
            }
            layer.canvas.restore()
        }

    }

    /**
     * Shadow and overlay layers are nulled so the next draw recreates them; the main layer is
     * recreated only by configure.
     */
    fun release() {
        mainLayer?.recycle()

        shadowLayer?.recycle()
        shadowLayer = null

        overlayLayer?.recycle()
        overlayLayer = null
    }

    private fun fillBackground(canvas: Canvas) {
        // A zero color clears instead, since drawColor blends with SRC_OVER and a transparent
        // color would leave the previous frame visible.
        if (backgroundColor == 0) {
            canvas.clearTransparent()
        } else {
            canvas.drawColor(backgroundColor)
        }
    }

    private fun createLayer(): Layer {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = bitmap.canvas()
        return Layer(bitmap, canvas)
    }
}
