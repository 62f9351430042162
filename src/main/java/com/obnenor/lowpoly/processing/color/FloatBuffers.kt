/*
 * Allocates direct float buffers in native byte order, at four bytes per float, so 3 floats take
 * 12 bytes.
 */
package com.obnenor.lowpoly.processing.color

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object FloatBuffers {
    fun allocateFloatBuffer(floatCount: Int): FloatBuffer {
        val buffer = ByteBuffer.allocateDirect(floatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.rewind()
        return buffer
    }
}
