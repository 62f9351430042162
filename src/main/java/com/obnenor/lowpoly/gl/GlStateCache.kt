/*
 * Mirrors the current program, viewport and blend function so that repeated setters skip GL calls
 * when the value is unchanged. The mirror stays right only if these states change solely through
 * this object, on the GL thread. Buffer binding is always issued.
 */
package com.obnenor.lowpoly.gl

import android.graphics.Point
import android.opengl.GLES20

class GlStateCache {
    private var viewportWidth: Int = 0
    private var viewportHeight: Int = 0

    private var boundBuffer: Int = 0
    private var currentProgram: Int = 0
    private var activeTexture: Int = 0
    /**
     * Holds src in x and dst in y; null means not yet set, so the first setBlendFunc always calls
     * GL.
     */
    private var blendFunc: Point? = null

    init {
        reset()
    }

    /**
     * After reset, a program id of 0 or a 0 by 0 viewport is taken as already set.
     */
    fun reset() {
        this.boundBuffer = 0
        this.viewportWidth = 0
        this.viewportHeight = 0
        this.currentProgram = 0
        this.activeTexture = 0
        this.blendFunc = null
    }

    fun useProgram(program: ShaderProgram) {
        if (this.currentProgram != program.programId) {
            this.currentProgram = program.programId
            GLES20.glUseProgram(program.programId)
        }
    }

    fun bindBuffer(buffer: VertexBuffer?) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer?.bufferId ?: 0)
    }

    fun unbindBuffer() {
        bindBuffer(null)
    }

    fun setViewport(width: Int, height: Int) {
        if (this.viewportWidth != width || this.viewportHeight != height) {
            GLES20.glViewport(0, 0, width, height)

            this.viewportWidth = width
            this.viewportHeight = height
        }
    }

    fun setBlendFunc(src: Int, dst: Int) {
        if (blendFunc == null || blendFunc!!.x != src || blendFunc!!.y != dst) {
            GLES20.glBlendFunc(src, dst)

            if (blendFunc == null) blendFunc = Point()
            blendFunc!!.set(src, dst)
        }
    }
}
