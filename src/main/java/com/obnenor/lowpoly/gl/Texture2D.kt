/*
 * Creates a GL texture from a bitmap with filter and wrap modes fixed at construction, defaulting
 * to linear filtering and edge clamping. upload makes a new texture name on each call, binds it,
 * sets the parameters, copies the bitmap into level 0 and unbinds, then records the bitmap size.
 */
package com.obnenor.lowpoly.gl

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

class Texture2D(
    private val target: Int = GLES20.GL_TEXTURE_2D,
    private val minFilter: Int = GLES20.GL_LINEAR,
    private val magFilter: Int = GLES20.GL_LINEAR,
    private val wrapS: Int = GLES20.GL_CLAMP_TO_EDGE,
    private val wrapT: Int = GLES20.GL_CLAMP_TO_EDGE,
    private val generateMipmaps: Boolean = false
) {

    var textureId: Int = 0
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    fun upload(bitmap: Bitmap) {

        val textureIds = IntArray(1)
        GLES20.glGenTextures(1, textureIds, 0)

        this.textureId = textureIds[0]

        GLES20.glBindTexture(target, textureId)

        GLES20.glTexParameteri(
            target, GLES20.GL_TEXTURE_MIN_FILTER,
            minFilter
        )
        GLES20.glTexParameteri(
            target, GLES20.GL_TEXTURE_MAG_FILTER,
            magFilter
        )
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapS)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapT)

        // This GLUtils overload takes the internal format and type from the bitmap itself.
        GLUtils.texImage2D(target, 0, bitmap, 0)

        if (generateMipmaps) {
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        }

        GLES20.glBindTexture(target, 0)

        width = bitmap.width
        height = bitmap.height
    }
}
