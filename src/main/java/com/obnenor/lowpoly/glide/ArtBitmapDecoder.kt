/*
 * Turns an ArtGlideData into a Bitmap for Glide: decode takes a pooled bitmap of the target size,
 * scales its canvas so the preview's width fills it, then paints the preview's shapes. Completed
 * art first gets all fills drawn as a base layer. The shapes are then split using the history's
 * steps: unfilled ones are painted in the request colour and filled ones are drawn over them.
 */
package com.obnenor.lowpoly.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SparseBooleanArray
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.extensions.canvas
import com.obnenor.lowpoly.extensions.filled
import com.obnenor.lowpoly.extensions.notFilled
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

class ArtBitmapDecoder(private val context: Context): ResourceDecoder<ArtGlideData, Bitmap> {

    /**
     * Every ArtGlideData is accepted, so this decoder serves each item the registered loader
     * produces.
     */
    override fun handles(source: ArtGlideData, options: Options): Boolean {
        return true
    }

    override fun decode(source: ArtGlideData, width: Int, height: Int, options: Options): Resource<Bitmap>? {
        // The pool is taken from Glide so the returned BitmapResource can hand the bitmap back to
        // the same pool for reuse when released.
        val bitmapPool = Glide.get(context).bitmapPool

        val bitmap = renderBitmap(
            source.preview, source.artRequest.art, width, height,
            source.history, source.artRequest.color, bitmapPool
        )
        return BitmapResource.obtain(bitmap, bitmapPool)
    }

    private fun renderBitmap(
        preview: PolyPreview, art: Art, width: Int, height: Int,
        history: ArtHistory?, color: Int, bitmapPool: BitmapPool
    ): Bitmap {
        val previewRenderer = PolyPreviewRenderer(context)

        // getDirty may return a reused bitmap of this exact size and config without clearing its
        // pixels.
        val bitmap = bitmapPool.getDirty(width, height, Bitmap.Config.ARGB_8888)

        val canvas = bitmap.canvas()
        // The scale is taken from widths only. A 600-pixel-wide target and a 200-wide preview give
        // 3, and that factor is applied to both axes.
        val scale = canvas.width / preview.width.toFloat()
        canvas.scale(scale, scale)

        // Only completed art gets the full fills as a base layer before the polygon pass.
        if (art.isComplete) {
            drawBackground(previewRenderer, canvas, preview)
        }
        drawPolygons(previewRenderer, canvas, preview, history, scale, color)

        return bitmap
    }

    private fun drawBackground(
        previewRenderer: PolyPreviewRenderer,
        canvas: Canvas,
        preview: PolyPreview
    ) {
        previewRenderer.drawFills(canvas, preview.shapes)
    }

    private fun drawPolygons(
        previewRenderer: PolyPreviewRenderer,
        canvas: Canvas,
        preview: PolyPreview,
        history: ArtHistory?,
        scale: Float,
        color: Int
    ) {
        // Marks each step index from the history as filled. With no history the map stays empty
        // and every shape counts as not filled.
        val filledMap = SparseBooleanArray()
        history?.steps?.forEach {
            filledMap.put(it, true)
        }

        val filledPolygons = preview.shapes.filled(filledMap)
        val notFilledPolygons = preview.shapes.notFilled(filledMap)

        // Polygons not yet filled are drawn in the request's contour colour
        previewRenderer.drawFills(canvas, notFilledPolygons) {
            this.scale = scale
            fillColor = color
        }

        // Filled shapes are drawn last with the renderer's default settings, so they sit over the
        // contour-coloured ones.
        previewRenderer.drawFills(canvas, filledPolygons)
    }

}
