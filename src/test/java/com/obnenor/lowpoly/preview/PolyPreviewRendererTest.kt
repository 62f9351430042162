/*
 * Draws a two-square PolyPreview into real bitmaps and reads single pixels to check
 * PolyPreviewRenderer and the export PreviewRenderer. With the ArtHistory used here, square 0 is
 * filled and square 1 is not: the filled one shows its own colour, the other an empty inside with
 * a preview_contour edge. Options are changed through the trailing lambda of each draw call. The
 * export renderer is configured, rendered frame by frame, then released.
 */
package com.obnenor.lowpoly.preview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.preview.export.PreviewRenderer
import geometry.path.MeasuredPath
import geometry.path.Shape
import geometry.path.ShapeStyle
import geometry.path.SolidFillStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PolyPreviewRendererTest {

    private val context = RuntimeEnvironment.getApplication()
    private val red = 0xFFFF0000.toInt()
    private val blue = 0xFF0000FF.toInt()
    private val contour = ResourcesCompat.getColor(context.resources, R.color.preview_contour, null)

    /**
     * A 30 by 30 square from y 10.5 to 40.5. For example, square(0, 10f) spans x 10.5 to 40.5, so
     * pixel (25, 25) is inside it and row 10 holds its top edge.
     */
    private fun square(id: Int, left: Float, color: Int) = Shape(
        id,
        MeasuredPath().apply { moveTo(left + 0.5f, 10.5f); lineTo(left + 30.5f, 10.5f); lineTo(left + 30.5f, 40.5f); lineTo(left + 0.5f, 40.5f); close() },
        ShapeStyle(SolidFillStyle(color))
    )

    /**
     * Red at x 10.5 to 40.5 and blue at x 60.5 to 90.5, on a 100 by 100 preview.
     */
    private val preview = PolyPreview(listOf(square(0, 10f, red), square(1, 60f, blue)), 100, 100)

    @Test
    fun previewShowsFilledShapesInColourAndTheOthersAsContours() {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

        PolyPreviewRenderer(context).drawPreview(Canvas(bitmap), preview, ArtHistory("art", listOf(0), listOf(0, 1)))

        assertEquals(red, bitmap.getPixel(25, 25))
        // The unfilled square keeps an empty inside and a contour on its edge.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(75, 25))
        // Pixel (75, 10) lies on the blue square's top edge at y 10.5.
        assertEquals(contour, bitmap.getPixel(75, 10))
    }

    @Test
    fun contoursCanBeTurnedOffWhileShadowsStay() {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

        PolyPreviewRenderer(context).drawPreview(Canvas(bitmap), preview, ArtHistory("art", listOf(0), listOf(0, 1))) {
            contourEnabled = false
        }

        // With contours off, the unfilled square's edge stays transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(75, 10))
        // The filled square's shadow falls below it.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(25, 45))
    }

    @Test
    fun fillColourOptionPaintsShapesAsSilhouettes() {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

        // fillColor overrides each shape's own colour, so both the red and the blue square read
        // white.
        PolyPreviewRenderer(context).drawFills(Canvas(bitmap), preview.shapes) { fillColor = Color.WHITE }

        assertEquals(Color.WHITE, bitmap.getPixel(25, 25))
        assertEquals(Color.WHITE, bitmap.getPixel(75, 25))
    }

    @Test
    fun exportFramesShowContoursUntilAShapeIsReached() {
        val renderer = PreviewRenderer(context, PolyPreviewRenderer(context))
        // With a black background, insides that are not filled read black rather than transparent.
        renderer.configure(preview, 100, Color.BLACK)

        val start = renderer.render()!!
        assertEquals(Color.BLACK, start.getPixel(25, 25))
        assertEquals(contour, start.getPixel(25, 10))

        // renderShape adds that one shape's fill to the frame, while the other square still reads
        // black.
        val step = renderer.renderShape(preview.shapes[0])!!
        assertEquals(red, step.getPixel(25, 25))
        assertEquals(Color.BLACK, step.getPixel(75, 25))
        renderer.release()
    }
}
