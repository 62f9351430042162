/*
 * Draws dark outlines, as GL_LINES, around every sub-path ring and hole of the items whose
 * isFilled flag is false. loadItems and updateItems rebuild the set of segments and upload it in
 * chunks of at most 600000 floats. Each chunk is staged in one shared FloatBuffer and wrapped as a
 * VertexBuffer in lineMeshes. updateItems lets meshes of matching size be refilled and deletes the
 * rest. draw sets the matrix and color uniforms once, then draws each mesh.
 */
package com.obnenor.lowpoly.contour

import android.graphics.Color
import android.graphics.PointF
import android.opengl.GLES20
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.processing.color.ColorChannels
import com.obnenor.lowpoly.processing.color.FloatBuffers
import com.obnenor.lowpoly.game.graphic.core.PolyRenderer
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.gl.ShaderProgram
import com.obnenor.lowpoly.gl.VertexBuffer
import timber.log.Timber
import java.nio.FloatBuffer
import java.util.LinkedList

class LineRenderer(renderer: PolyRenderer) : BaseLayer(renderer) {
    private val baseLineWidth = 0.7f
    private var lineWidth = baseLineWidth
    /**
     * Only the red, green and blue channels reach the shader, because draw sends no alpha.
     */
    private val lineColor: Int = Color.argb(255, 34, 34, 34)
    private val program: ShaderProgram by lazy {
        ShaderProgram.FACTORY.create(
            context,
            R.raw.line_vertex_shader,
            R.raw.line_fragment_shader
        )
    }
    private var vertexBuffer: FloatBuffer? = null

    private val lineMeshes = LinkedList<VertexBuffer>()

    private fun uploadLines(list: MutableList<VertexBuffer>?) {
        // This is a set because Line.create orders the endpoints, so an edge shared by two
        // polygons is stored and drawn only once.
        val lines = LinkedHashSet<Line>(items.size * 3)

        items.asSequence()
            .filter(NotHiddenFilter.instance)
            .flatMap(FragmentsOf.instance)
            .forEach { polygon ->
                collectSegments(lines, polygon.points)

                polygon.holes.forEach { hole ->
                    collectSegments(lines, hole)
                }
            }

        // 4 floats per line: start x, start y, end x, end y
        val floatLinesSize = lines.size * 4

        // Ceiling division by 600000 floats, which is 150000 lines per chunk. For example, 200000
        // lines give 800000 floats, so there are 2 chunks of 600000 and 200000 floats.
        val vertexBuffersCount = floatLinesSize / 600000 + (if (floatLinesSize % 600000 == 0) 0 else 1)
        val hasLastSmallerBuffer = floatLinesSize % 600000 != 0

        val coords = FloatArray(4)

        val iterator = lines.iterator()
        // A single iterator runs across all chunks, and the chunk sizes add up to floatLinesSize,
        // so it runs out exactly after the last chunk.
        for (i in 0 until vertexBuffersCount) {
            val floatCount =
                if (hasLastSmallerBuffer && i == vertexBuffersCount - 1) floatLinesSize % 600000 else 600000
            val floatBuffer = ensureVertexBuffer(floatCount)
            // Each chunk is written at the tail of the shared buffer. With capacity 600000 and a
            // chunk of 200000, writing starts at 400000, and that offset is passed on to
            // wrapLines.
            val vertexByteOffset = floatBuffer.capacity() - floatCount
            floatBuffer.position(vertexByteOffset)

            val linesInBuffer = floatCount / 4
            repeat(linesInBuffer) {
                val line = iterator.next()
                coords[0] = line.start.x
                coords[1] = line.start.y
                coords[2] = line.end.x
                coords[3] = line.end.y

                floatBuffer.put(coords)
            }

            val vertexBuffer = wrapLines(floatBuffer, vertexByteOffset, list)
            lineMeshes += vertexBuffer
        }

        Timber.d("Contour: lines count = ${lines.size}")
    }

    /**
     * With no old meshes, a new VertexBuffer is created. Otherwise the first old mesh whose count
     * equals the chunk's float count is refilled and removed from list, so the caller's delete
     * loop skips it.
     */
    private fun wrapLines(floatBuffer: FloatBuffer, vertexByteOffset: Int, list: MutableList<VertexBuffer>?): VertexBuffer {
        if (list.isNullOrEmpty())
            return VertexBuffer.FACTORY.create(floatBuffer, programBinder, vertexByteOffset, isStatic = false)

        val expectedVertexCount = floatBuffer.capacity() - vertexByteOffset
        val it = list.iterator()

        // reuse an old buffer of the same size if there is one
        while (it.hasNext()) {
            val next = it.next()
            if (next.count == expectedVertexCount) {
                it.remove()
                next.update(floatBuffer, programBinder, vertexByteOffset)
                return next
            }
        }

        return VertexBuffer.FACTORY.create(floatBuffer, programBinder, vertexByteOffset, isStatic = false)
    }

    /**
     * Scales the width by display density (0.7 × 3.0 = 2.1) and then clamps it to the driver's
     * aliased line range, where index 0 is the minimum and 1 the maximum.
     */
    private fun updateLineWidth() {
        val res = renderer.polyView.resources
        val metrics = res.displayMetrics
        val density = metrics.density
        lineWidth = baseLineWidth * density

        val maxLineWidth = IntArray(2)
        GLES20.glGetIntegerv(GLES20.GL_ALIASED_LINE_WIDTH_RANGE, maxLineWidth, 0)
        lineWidth = lineWidth.coerceIn(maxLineWidth[0].toFloat(), maxLineWidth[1].toFloat())
    }

    override fun loadItems(items: List<PolyShapeData>) {
        super.loadItems(items)

        updateLineWidth()
        // Meshes of earlier items are deleted, or they would be drawn along with the new ones.
        lineMeshes.forEach { it.delete() }
        lineMeshes.clear()
        // Passing null means nothing is reused, so every chunk gets a new VertexBuffer.
        uploadLines(null)
    }

    override fun updateItems(items: List<PolyShapeData>) {
        super.updateItems(items)

        // The meshes are copied because uploadLines appends to lineMeshes while wrapLines removes
        // reused meshes from oldMeshes.
        val oldMeshes = LinkedList<VertexBuffer>(lineMeshes)
        lineMeshes.clear()

        uploadLines(oldMeshes)

        // Only meshes that were not reused remain here.
        oldMeshes.forEach {
            it.delete()
        }
    }

    override fun draw() {
        if (lineMeshes.isEmpty())
            return

        GLES20.glLineWidth(lineWidth)

        programBinder.useProgram(program)
        GLES20.glUniformMatrix4fv(
            program.getUniformLocation("matrix"),
            1,
            false,
            matrix,
            0
        )
        GLES20.glUniform3f(
            program.getUniformLocation("color"),
            ColorChannels.extractRed(lineColor),
            ColorChannels.extractGreen(lineColor),
            ColorChannels.extractBlue(lineColor)
        )

        lineMeshes.forEach {
            programBinder.bindBuffer(it)
            GLES20.glVertexAttribPointer(program.getAttribLocation("position"), 2, GLES20.GL_FLOAT, false, 0, 0)
            GLES20.glEnableVertexAttribArray(program.getAttribLocation("position"))
            programBinder.unbindBuffer()

            // count is in floats, since wrapLines compares it with a float count, so count / 2 is
            // the vertex count. For example, 600000 floats give 300000 vertices, or 150000 lines.
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, it.count / 2)
        }
    }

    /**
     * Keeps one staging buffer. It is replaced by a larger one only when floatCount exceeds its
     * capacity, and it never shrinks.
     */
    private fun ensureVertexBuffer(floatCount: Int): FloatBuffer {
        val prevBuffer = vertexBuffer

        if (prevBuffer != null && prevBuffer.capacity() >= floatCount)
            return prevBuffer

        val buffer = FloatBuffers.allocateFloatBuffer(floatCount)
        vertexBuffer = buffer
        return buffer
    }

    /**
     * Adds a segment for each pair of consecutive points, plus a closing segment when the last
     * point differs from the first. points must not be empty, because points[0] is read.
     */
    private fun collectSegments(lineSet: MutableSet<Line>, points: List<PointF>) {
        var prev: PointF? = null

        points.forEach { point ->
            if (prev != null) {
                lineSet += Line.create(prev!!, point)
            }

            prev = point
        }

        // close the contour
        val first = points[0]
        if (prev != first)
            lineSet += Line.create(first, prev!!)
    }

    class Line(val start: PointF, val end: PointF) {
        companion object Factory {
            fun create(point1: PointF, point2: PointF): Line {
                // The point with the smaller x comes first, and ties go to the smaller y. For
                // example, (2,1),(1,5) gives start (1,5), and (3,4),(3,2) gives start (3,2).
                return if (point1.x < point2.x || (point1.x == point2.x && point1.y <= point2.y)) {
                    Line(point1, point2)
                } else {
                    Line(point2, point1)
                }
            }
        }

        override fun hashCode(): Int {
            return 31 * start.hashCode() + end.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true

            if (other is Line)
                return start == other.start && end == other.end

            return false
        }

        override fun toString() = "Line(start=$start, end=$end)"
    }
}
