/*
 * Outlines one unfilled shape with GL lines. setHighlight picks a color based on the shape's
 * accent color, turns the outlines and holes of its sub-paths into line segments in a vertex
 * buffer, and stores an alpha. draw then renders that buffer, if one exists, with the color
 * premultiplied by the alpha. setAlpha changes only the alpha, so the same outline can change
 * opacity without being rebuilt. loadItems sets the line width for the display density, and both
 * updateItems and each new highlight delete the previous buffer.
 */
package com.obnenor.lowpoly.contour

import android.graphics.Color
import android.graphics.PointF
import android.opengl.GLES20
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.graphic.core.PolyRenderer
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.gl.ShaderProgram
import com.obnenor.lowpoly.gl.ShaderSource
import com.obnenor.lowpoly.gl.VertexBuffer
import com.obnenor.lowpoly.processing.color.ColorChannels
import com.obnenor.lowpoly.processing.color.FloatBuffers
import java.util.LinkedList

class HighlightLayer(polyRenderer: PolyRenderer) : BaseLayer(polyRenderer) {

    private val programLazy = lazy {
        ShaderProgram.FACTORY.create(
                ShaderSource.FACTORY.create(context, R.raw.highlight_vertex_shader),
                ShaderSource.FACTORY.create(context, R.raw.highlight_fragment_shader))
    }

    private val program by programLazy

    private var lineBatch: VertexBuffer? = null

    private var alpha = 0f

    private val baseLineWidth = 2f

    /**
     * Starts at 2 and is rescaled by computeLineWidth; draw reads it on every frame.
     */
    private var lineWidth = baseLineWidth

    /**
     * Set by pickHighlightColor and read by draw; it stays 0 until the first highlight is set.
     */
    private var highlightColor = 0

    /**
     * Scales the base width by display density, for example 2 × 3.0 = 6 pixels, then clamps it to
     * the aliased line width range that GL reports. With a range of 1 to 4, that 6 becomes 4.
     */
    private fun computeLineWidth() {
        val resources = renderer.polyView.resources
        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        lineWidth = baseLineWidth * density

        // Keep the width inside the range the GPU supports
        val lineWidthRange = IntArray(2)
        GLES20.glGetIntegerv(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, lineWidthRange, 0)

        lineWidth = lineWidth.coerceIn(lineWidthRange[0].toFloat(), lineWidthRange[1].toFloat())
    }

    override fun loadItems(items: List<PolyShapeData>) {
        super.loadItems(items)
        computeLineWidth()
    }

    override fun updateItems(items: List<PolyShapeData>) {
        super.updateItems(items)
        releaseBatch()
    }

    private fun pickHighlightColor(item: PolyShapeData): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(item.shape.accentColor, hsv)
        val saturation = hsv[1]
        val lightness = hsv[2]

        // Dull, too dark or too bright colors fall back to a fixed pink
        highlightColor = if (saturation <= 0.2f || lightness <= 0.2f || lightness >= 0.8f) {
            Color.argb(255, 249, 80, 121)
        } else {
            item.shape.accentColor
        }
        // draw uses the field; setHighlight ignores this return value.
        return highlightColor
    }

    override fun draw() {
        // Draws nothing until setHighlight has built a batch, and draws nothing again after
        // updateItems releases it.
        lineBatch?.let { lineBatch ->
            GLES20.glLineWidth(lineWidth)
            programBinder.useProgram(program)
            programBinder.bindBuffer(lineBatch)
            GLES20.glVertexAttribPointer(program.getAttribLocation("position"), 2, GLES20.GL_FLOAT, false, 0, 0)
            GLES20.glEnableVertexAttribArray(program.getAttribLocation("position"))
            programBinder.unbindBuffer()
            GLES20.glUniformMatrix4fv(program.getUniformLocation("matrix"), 1, false, matrix, 0)

            val colorLocation = program.getUniformLocation("color")
            // Red, green and blue are multiplied by alpha, so at alpha 0 all four components are
            // 0.
            GLES20.glUniform4f(colorLocation,
                    ColorChannels.extractRed(highlightColor) * alpha,
                    ColorChannels.extractGreen(highlightColor) * alpha,
                    ColorChannels.extractBlue(highlightColor) * alpha,
                    alpha)

            // Each vertex is 2 floats, so count / 2 vertices are drawn, and GL_LINES treats each
            // pair as a separate segment.
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, lineBatch.count / 2)
        }
    }

    fun setHighlight(index: Int, alpha: Float) {
        // An out-of-range index or a filled item leaves the current outline and alpha unchanged.
        // items is lateinit, so calling this before loadItems throws.
        if (index < 0 || index >= items.size) return

        val item = items[index]
        if (item.isFilled) return

        pickHighlightColor(item)

        // The old buffer is deleted before the new one is built, so at most one line batch exists
        // at a time.
        releaseBatch()
        lineBatch = buildLineBatch(item)
        this.alpha = alpha
    }

    /**
     * Keeps the current outline and buffer and changes only the opacity used by the next draw.
     */
    fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    private fun buildLineBatch(item: PolyShapeData): VertexBuffer {
        // Segments are collected first because the buffer size depends on their total count.
        val segments = LinkedList<Pair<PointF, PointF>>()

        item.subPaths.forEach { subPath ->
            addSegments(segments, subPath.points)
            subPath.holes.forEach { hole ->
                addSegments(segments, hole)
            }
        }

        // Each segment has two endpoints of two floats each, so 5 segments need 20 floats.
        val fb = FloatBuffers.allocateFloatBuffer(segments.size * 2 * 2)
        val array = FloatArray(4)
        segments.forEach { (first, second) ->
            array[0] = first.x
            array[1] = first.y
            array[2] = second.x
            array[3] = second.y

            fb.put(array)
        }

        return VertexBuffer.FACTORY.create(fb, programBinder)
    }

    /**
     * Adds one segment for each pair of consecutive points, then closes the loop from the last
     * point back to the first unless the two are equal. For example, A, B, C gives AB, BC, CA, and
     * A, B, C, A gives the same three segments. points must not be empty, because first() throws
     * on an empty list; a single point adds nothing.
     */
    private fun addSegments(segments: MutableList<Pair<PointF, PointF>>, points: List<PointF>) {
        var last: PointF? = null
        points.forEach { point ->
            last?.let { segments.add(Pair(last!!, point)) }
            last = point
        }
        val first = points.first()
        if (first != last) {
            last?.let {
                segments.add(Pair(last!!, first))
            }
        }
    }

    /**
     * Setting the field to null after delete makes draw skip the batch and stops a later call from
     * deleting it twice.
     */
    private fun releaseBatch() {
        lineBatch?.delete()
        lineBatch = null
    }
}
