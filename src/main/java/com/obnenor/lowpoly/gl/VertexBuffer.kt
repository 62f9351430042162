/*
 * Wraps a GL array buffer filled from a FloatBuffer: create sizes and fills it, and update
 * rewrites it in place. offset counts floats; count is the number of floats from offset to
 * capacity, and bytes are count times 4, so capacity 12 with offset 3 gives 9 floats and 36 bytes.
 */
package com.obnenor.lowpoly.gl

import android.opengl.GLES20
import java.nio.FloatBuffer

class VertexBuffer private constructor() {
    var bufferId: Int = 0
        private set
    var count: Int = 0
        private set

    init {
        val bufferIds = IntArray(1)
        GLES20.glGenBuffers(1, bufferIds, 0)

        this.bufferId = bufferIds[0]
    }

    fun update(buffer: FloatBuffer, glContext: GlStateCache, offset: Int) {
        if (offset == 0) buffer.rewind() else buffer.position(offset)

        glContext.bindBuffer(this)

        // Writes from byte 0 of the GL buffer with the size fixed by create, so the source needs
        // at least count floats after offset.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, this.count * 4, buffer)

        glContext.unbindBuffer()
    }

    fun delete() {
        if (this.bufferId == 0) return

        GLES20.glDeleteBuffers(1, intArrayOf(bufferId), 0)
    }

    companion object FACTORY {
        fun create(buffer: FloatBuffer, glContext: GlStateCache, offset: Int = 0, isStatic: Boolean = true): VertexBuffer {

            if (offset == 0) buffer.rewind() else buffer.position(offset)

            val result = VertexBuffer()
            result.count = buffer.capacity() - buffer.position()

            val usage = if (isStatic) GLES20.GL_STATIC_DRAW else GLES20.GL_DYNAMIC_DRAW

            glContext.bindBuffer(result)
            GLES20.glBufferData(
                GLES20.GL_ARRAY_BUFFER,
                result.count * 4,
                buffer,
                usage
            )

            glContext.unbindBuffer()

            return result
        }
    }
}
