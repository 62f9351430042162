/*
 * Holds one batch: its vertex buffer and, for each gradient in the batch, its endpoints and stop
 * colors, indexed by each vertex's third float.
 */
package com.obnenor.lowpoly.gradient

import com.obnenor.lowpoly.gl.VertexBuffer
import java.nio.FloatBuffer

data class GradientBuffers(val vertices: VertexBuffer, // x, y, gradient index per point (x3)
                      val startPoints: FloatBuffer,
                      val endPoints: FloatBuffer,
                      val startColors: FloatBuffer,
                      val endColors: FloatBuffer)
