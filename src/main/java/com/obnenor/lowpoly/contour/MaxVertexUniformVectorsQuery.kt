/*
 * Reads GL_MAX_VERTEX_UNIFORM_VECTORS from the current OpenGL ES context. One shared instance
 * serves all callers.
 */
package com.obnenor.lowpoly.contour

import android.opengl.GLES20

internal class MaxVertexUniformVectorsQuery private constructor() : () -> Int {
    override fun invoke(): Int {
        val values = IntArray(1)
        GLES20.glGetIntegerv(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, values, 0)
        return values[0]
    }

    companion object {
        val instance = MaxVertexUniformVectorsQuery()
    }
}
