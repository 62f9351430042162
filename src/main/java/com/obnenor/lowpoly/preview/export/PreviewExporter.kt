/*
 * Renders a poly preview and its ordered history into a video file and emits the file path.
 * exportPreview creates the file, has writeFrames push PreviewRenderer bitmaps into the encoder's
 * input surface, and releases both in a finally block. Frames go in this order: a shadowed preview
 * of the history shapes, a contour-only frame, one frame per step, the last step held for 30
 * frames, then a 60-frame packshot. Disposal is checked between steps, and a failure emits an
 * empty path.
 */
package com.obnenor.lowpoly.preview.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.support.MediaFiles
import geometry.path.Shape
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.File

class PreviewExporter(
    private val context: Context,
    private val historyRenderer: PreviewRenderer,
    private val encoder: VideoEncoder,
    private val fileTool: MediaFiles
) {

    /**
     * Matches the 1024 size given to configure, so each locked canvas covers a whole rendered
     * frame.
     */
    private val bounds = Rect().apply { set(0, 0, 1024, 1024) }

    /**
     * doOnError comes before onErrorReturn because once errors are mapped to an empty path, none
     * reaches later operators.
     */
    fun exportPreview(polyPreview: PolyPreview, history: ArtHistory?): Single<String> =
        Single.create<String> { em ->
            try {
                val file = fileTool.newMovieFile()
                val output = file.absolutePath

                val steps = history?.steps ?: emptyList()

                writeFrames(output, polyPreview, steps, em)

                // writeFrames returns early on disposal without stopping the encoder, so the
                // unfinished file is removed rather than emitted.
                if (em.isDisposed) {
                    deleteFile(output)
                } else {
                    em.onSuccess(output)
                }
            } catch (t: Throwable) {
                em.onError(t)
            } finally {
                // Runs after success, error or disposal, so encoder and renderer resources are
                // freed on every path.
                releaseResources()
            }
        }
            .doOnError(ErrorLogger)
            .onErrorReturn(ErrorToEmptyMapper)
            .subscribeOn(Schedulers.computation())

    /**
     * Creates video file
     */
    private fun writeFrames(file: String, polyPreview: PolyPreview, steps: List<Int>, em: SingleEmitter<*>) {
        val videoFile = File(file)
        videoFile.delete()
        encoder.start(file)
        encoder.drainEncoder(false)

        val background = ResourcesCompat.getColor(context.resources, R.color.background, null)

        historyRenderer.configure(polyPreview, 1024, background)

        val shapes = polyPreview.shapes
        // Steps hold shape ids; a shape whose id is absent stays an outline and is never filled.
        val acceptable = shapes.filter { shape -> steps.contains(shape.id) }

        // first frame for "preview" with shadows
        historyRenderer
            .renderShapes(acceptable)
            ?.let { frame -> drawFrames(frame) }

        historyRenderer
            .render()
            ?.let { frame -> drawFrames(frame) }

        var drawDots: Bitmap? = null
        var frameCount = 0
        for (step in steps) {
            if (em.isDisposed) {
                return
            }
            var shape: Shape? = null
            for (sh in shapes) {
                if (sh.id == step) {
                    shape = sh
                    break
                }
            }
            if (shape != null) {
                // Only steps that match a shape count, so an unknown id adds no frame.
                frameCount++
                Timber.d("draw frame: $frameCount/${shapes.size}")
                // renderShape keeps earlier selections, so each frame shows all steps so far
                // filled; the returned bitmap is the shared main layer, copied out by drawFrames
                // before the next render.
                drawDots = historyRenderer.renderShape(shape)
                drawDots?.let { dots ->
                    drawFrames(dots)
                }
            }
        }
        // hold the last frame
        drawDots?.let { dots ->
            if (em.isDisposed) {
                return
            }
            drawFrames(dots, 30)
        }
        val packshot = BitmapFactory.decodeResource(context.resources, R.drawable.packshot)
        drawFrames(packshot, 60)

        encoder.drainEncoder(true)
        encoder.stop()
    }

    private fun drawFrames(frame: Bitmap, count: Int = 1) {
        for (index in (0 until count)) {
            val canvas = encoder.inputSurface.lockCanvas(bounds)
            canvas.drawBitmap(frame, 0f, 0f, null)
            encoder.inputSurface.unlockCanvasAndPost(canvas)
            encoder.drainEncoder(false)
        }
    }

    private fun deleteFile(output: String) {
        val file = File(output)
        file.delete()
    }

    private fun releaseResources() {
        encoder.release()
        historyRenderer.release()
    }
}
