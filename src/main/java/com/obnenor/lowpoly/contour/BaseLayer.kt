/*
 * Base for layers that draw through one PolyRenderer. The context, GL state cache, matrix and size
 * getters read the renderer on every access, so they always show its current values. items is
 * lateinit, so reading it before loadItems or updateItems throws.
 */
package com.obnenor.lowpoly.contour

import android.content.Context
import com.obnenor.lowpoly.game.graphic.core.PolyRenderer
import com.obnenor.lowpoly.game.graphic.core.PolyShapeData
import com.obnenor.lowpoly.gl.GlStateCache

abstract class BaseLayer(protected val renderer: PolyRenderer) {
    val context: Context
        get() = renderer.glView.context
    val programBinder: GlStateCache
        get() = renderer.glContext

    lateinit var items: List<PolyShapeData>
    open fun loadItems(items: List<PolyShapeData>) {
        this.items = items
    }
    open fun updateItems(items: List<PolyShapeData>) {
        this.items = items
    }
    abstract fun draw()

    open fun reset() = Unit
    open fun release() = Unit

    val matrix: FloatArray
        get() = renderer.mvpMatrix

    val width: Float
        get() = renderer.width

    val height: Float
        get() = renderer.height
}
