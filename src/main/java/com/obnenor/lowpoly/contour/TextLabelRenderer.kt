/*
 * Draws digit labels for shapes in OpenGL ES 2, using one texture atlas that holds the glyphs 0 to
 * 9. loadItems scales the text size and spacing by screen density and renders the atlas in
 * initSymbols. buildVertices then lays each visible label out inside the bounds of its shape's
 * pole of inaccessibility and writes two textured triangles per character into a reusable
 * FloatBuffer wrapped in a VertexBuffer. draw binds that buffer, the shader program and the atlas,
 * and issues one draw call for all labels. updateItems rebuilds the vertices on every tenth call,
 * so loadItems must run before updateItems.
 */
package com.obnenor.lowpoly.contour

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Typeface
import android.opengl.GLES20
import android.util.SparseArray
import com.obnenor.lowpoly.extensions.fitScale
import com.obnenor.lowpoly.game.graphic.core.PolyRenderer
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.gl.ShaderProgram
import com.obnenor.lowpoly.gl.Texture2D
import com.obnenor.lowpoly.gl.VertexBuffer
import com.obnenor.lowpoly.gl.nextPowerOfTwo
import com.obnenor.lowpoly.processing.color.FloatBuffers
import java.nio.FloatBuffer

class TextLabelRenderer(renderer: PolyRenderer) : BaseLayer(renderer) {
    private lateinit var vbo: VertexBuffer
    internal lateinit var symbolsPosition: SparseArray<RectF>
    private lateinit var symbolsTexture: Texture2D
    /**
     * Kept across rebuilds; ensureBuffer replaces it only when a rebuild needs more floats than it
     * holds.
     */
    private var buffer: FloatBuffer? = null
    private val baseTextSize = 15.0f
    private val baseSpacing = 1.5f
    private var textSize = baseTextSize
    private var spacing = baseSpacing

    /**
     * Height cap for a label: fitScale gets the smaller of this and the bounds height, and it is
     * the numerator of every vertex's scaleY.
     */
    internal var maxHeight = 0f

    /**
     * Created on first access, which is the first draw that finds vbo initialized.
     */
    private val program: ShaderProgram by lazy(NumbersProgramFactory(this))
    /**
     * Counts updateItems calls and is never reset.
     */
    private var frameCounter = 0

    private fun createPaint(): Paint {
        return Paint().also {
            it.isAntiAlias = true
            it.isLinearText = true
            it.isSubpixelText = true
            it.color = Color.BLACK
            it.textSize = textSize
            it.textAlign = Paint.Align.LEFT
            it.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }
    }

    /**
     * Lays out each visible label, writes 42 floats per character into the tail of buffer, then
     * replaces vbo.
     */
    private fun buildVertices() {
        // 6 vertices per glyph, 7 floats per vertex
        val bufferSize = items.asSequence()
                .filter(ItemVisibilityFilterAlt)
                .map(TextLengthSelector)
                .sum() * 6 * 7
        val buffer = ensureBuffer(bufferSize)
        // Data fills the tail of the buffer, so a larger buffer from an earlier rebuild is reused:
        // with capacity 420 and bufferSize 252, writing starts at 168, and the VertexBuffer is
        // created from that offset.
        val offset = buffer.capacity() - bufferSize
        buffer.position(offset)
        // Holds one glyph's 42 floats; fillVertices overwrites all of them before each put, so one
        // array serves every character.
        val temp = FloatArray(42)
        items.asSequence().filter(ItemVisibilityFilter).forEach { item ->
            val name = item.label
            val itemBounds = item.poleOfInaccessibility.getBounds()
            val itemPosition = PointF(
                    itemBounds.centerX(),
                    itemBounds.centerY()
            )
            val charset = name.asSequence().map(CharRectLookup(this, temp, buffer)).toList()
            // Unscaled label width is the glyph widths plus one spacing gap between neighbours,
            // e.g. three glyphs of 10 px with spacing 3 give 36.
            val sumWidth = charset.asSequence().map(RectWidthSelector).sum() + (name.length - 1) * spacing
            // Tallest glyph of this label; it shadows the maxHeight field, which the following
            // lines reach through this.
            val maxHeight = charset.asSequence().map(RectHeightSelector).maxOrNull() ?: 0f
            val scale = fitScale(
                    sumWidth,
                    maxHeight,
                    itemBounds.width(),
                    Math.min(itemBounds.height(), this.maxHeight)
            )
            // Starts the run so the scaled label is centered on the bounds center: width 36 at
            // scale 0.5 with center x 100 gives left 91.
            var left = itemPosition.x - (sumWidth * scale) / 2f
            // Ratio of the height cap to the label's scaled height, stored in every vertex as the
            // maxScale attribute.
            val scaleY = this.maxHeight / (maxHeight * scale)
            charset.forEach { source ->
                val rect = RectF()
                val width = source.width() * scale
                val height = source.height() * scale
                rect.left = left
                rect.right = rect.left + width
                // Each glyph is centered vertically on its own height, not placed on a shared
                // baseline.
                rect.top = itemPosition.y - height / 2f
                rect.bottom = rect.top + height
                // Advances by the scaled glyph width plus scaled spacing, matching the sumWidth
                // used for centering.
                left += rect.width() + spacing * scale
                fillVertices(source, rect, itemPosition, scaleY, temp)
                buffer.put(temp)
            }
        }
        // Wraps the buffer from offset onward; the caller deletes the previous vbo before this
        // runs.
        vbo = VertexBuffer.FACTORY.create(buffer, programBinder, offset)
    }

    // Two triangles per glyph: position, texture coordinates, label center, scale
    private fun fillVertices(source: RectF, rect: RectF, itemPosition: PointF, scaleY: Float, temp: FloatArray) {

        // Atlas size in pixels, used to turn source pixel coordinates into texture coordinates
        // from 0 to 1.
        val tw = symbolsTexture.width
        val th = symbolsTexture.height

        // Corner order per glyph is bottom-left, top-left, top-right, then bottom-left, top-right,
        // bottom-right; each screen corner is paired with the same-named corner of the atlas rect.
        temp[0] = rect.left;
        temp[1] = rect.bottom
        temp[2] = source.left / tw
        temp[3] = source.bottom / th
        temp[4] = itemPosition.x
        temp[5] = itemPosition.y
        temp[6] = scaleY

        temp[7] = rect.left;
        temp[8] = rect.top
        temp[9] = source.left / tw
        temp[10] = source.top / th
        temp[11] = itemPosition.x
        temp[12] = itemPosition.y
        temp[13] = scaleY

        temp[14] = rect.right;
        temp[15] = rect.top
        temp[16] = source.right / tw
        temp[17] = source.top / th
        temp[18] = itemPosition.x
        temp[19] = itemPosition.y
        temp[20] = scaleY

        temp[21] = rect.left;
        temp[22] = rect.bottom
        temp[23] = source.left / tw
        temp[24] = source.bottom / th
        temp[25] = itemPosition.x
        temp[26] = itemPosition.y
        temp[27] = scaleY

        temp[28] = rect.right;
        temp[29] = rect.top
        temp[30] = source.right / tw
        temp[31] = source.top / th
        temp[32] = itemPosition.x
        temp[33] = itemPosition.y
        temp[34] = scaleY

        temp[35] = rect.right;
        temp[36] = rect.bottom
        temp[37] = source.right / tw
        temp[38] = source.bottom / th
        temp[39] = itemPosition.x
        temp[40] = itemPosition.y
        temp[41] = scaleY
    }

    /**
     * Renders the ten digits into one bitmap and stores each digit's ink rectangle in
     * symbolsPosition, keyed by digit value 0 to 9. It reads textSize, so it must follow the
     * density scaling in loadItems.
     */
    private fun initSymbols() {
        val numbers = listOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        symbolsPosition = SparseArray(numbers.size)
        val paint = createPaint()
        val symbolWidth = paint.measureText("0")
        // Each digit gets a cell as wide as the measured advance of "0"; both sizes pass through
        // nextPowerOfTwo before the bitmap is created.
        val textureWidth = nextPowerOfTwo((numbers.size * symbolWidth).toInt())
        val textureHeight = nextPowerOfTwo(textSize.toInt())

        val measurements = numbers.asSequence().map(TextBoundsMeasurer(this, paint)).toList()

        val bmp = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Clears to transparent so only glyph pixels carry alpha.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        var left = 0f
        val bottom = textureHeight.toFloat()
        numbers.forEachIndexed { i, n ->
            val rect = measurements[i]
            // Offsetting by the measured bounds puts each digit's ink at its cell's left edge,
            // with its lowest ink pixel on the bitmap's bottom row.
            canvas.drawText(
                    n,
                    left - rect.left,
                    bottom - rect.bottom,
                    paint
            )
            // Pixel rectangle of the ink within the atlas; fillVertices later divides it by the
            // texture size.
            val r = RectF()
            r.left = left
            r.right = r.left + rect.width()
            r.bottom = bottom
            r.top = r.bottom - rect.height()
            symbolsPosition.put(i, r)
            left += symbolWidth
        }
        symbolsTexture =
                Texture2D(minFilter = GLES20.GL_LINEAR_MIPMAP_NEAREST,
                        magFilter = GLES20.GL_LINEAR_MIPMAP_NEAREST,
                        generateMipmaps = true)
        symbolsTexture.upload(bmp)
        // The bitmap is not used after upload and is recycled.
        bmp.recycle()
    }

    /**
     * Returns the existing buffer when it holds at least bufferSize floats, otherwise allocates
     * one of exactly that size. A reused buffer is not cleared; buildVertices overwrites the whole
     * range it hands on.
     */
    private fun ensureBuffer(bufferSize: Int): FloatBuffer {
        return if (buffer == null || buffer!!.capacity() < bufferSize) {
            buffer = FloatBuffers.allocateFloatBuffer(bufferSize)
            buffer!!
        } else {
            buffer!!
        }
    }

    override fun draw() {
        // Nothing is drawn until loadItems has built the vertex buffer.
        if (!this::vbo.isInitialized) {
            return
        }
        programBinder.useProgram(program)
        programBinder.bindBuffer(vbo)
        // Interleaved layout with a 28-byte stride, which is 7 floats: position at byte 0, texture
        // coordinates at 8, label center at 16 and scale at 24, in the order fillVertices writes
        // them.
        GLES20.glVertexAttribPointer(program.getAttribLocation("position"), 2, GLES20.GL_FLOAT, false, 28, 0)
        GLES20.glEnableVertexAttribArray(program.getAttribLocation("position"))
        GLES20.glVertexAttribPointer(program.getAttribLocation("textureCoordinates"), 2, GLES20.GL_FLOAT, false, 28, 8)
        GLES20.glEnableVertexAttribArray(program.getAttribLocation("textureCoordinates"))
        GLES20.glVertexAttribPointer(program.getAttribLocation("labelCenter"), 2, GLES20.GL_FLOAT, false, 28, 16)
        GLES20.glEnableVertexAttribArray(program.getAttribLocation("labelCenter"))
        GLES20.glVertexAttribPointer(program.getAttribLocation("maxScale"), 1, GLES20.GL_FLOAT, false, 28, 24)
        GLES20.glEnableVertexAttribArray(program.getAttribLocation("maxScale"))
        // Attribute pointers keep the buffer that was bound when they were set, so unbinding here
        // does not affect the draw.
        programBinder.unbindBuffer()
        GLES20.glUniformMatrix4fv(program.getUniformLocation("projectionMatrix"), 1, false, renderer.projectionMatrix, 0)
        GLES20.glUniformMatrix4fv(program.getUniformLocation("viewMatrix"), 1, false, renderer.modelMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, symbolsTexture.textureId)
        GLES20.glUniform1i(program.getUniformLocation("textureUnit"), 0)

        // Vertex count is the buffer's count divided by the 7 floats per vertex.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vbo.count / 7)
    }

    override fun loadItems(items: List<PolyShapeData>) {

        super.loadItems(items)

        // Converts the base sizes to pixels, e.g. density 2 gives text size 30 and spacing 3.
        textSize = baseTextSize * context.resources.displayMetrics.density
        spacing = baseSpacing * context.resources.displayMetrics.density

        // Runs on every loadItems, so the atlas texture is rebuilt each time.
        initSymbols()
        // The buffer of earlier items is deleted before it is replaced.
        if (this::vbo.isInitialized) vbo.delete()
        buildVertices()
    }

    override fun updateItems(items: List<PolyShapeData>) {
        super.updateItems(items)
        // rebuild the vertex buffer on every 10th update
        frameCounter++
        if (frameCounter % 10 == 0) {
            // This requires loadItems to have run first. Otherwise the lateinit vbo throws here.
            vbo.delete()
            buildVertices()
        }

    }
}
