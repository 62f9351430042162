/*
 * Contract through which a drag reaches another view: moving it, handing it a shape with bounds
 * and offset, querying it, and ending the drag.
 */
package com.obnenor.lowpoly.game.drag

import android.graphics.PointF
import android.graphics.RectF
import com.obnenor.lowpoly.artpreview.PolyShape

/**
 * Интерфейс для взаимодействий перетаскивания с другими представлениями.
 */
interface DragTarget {
    fun offsetBy(dx: Float, dy: Float)

    fun attachShape(shape: PolyShape, bounds: RectF, offset: PointF)

    fun isOver(): Boolean

    fun finishDrag()

    fun cancelDrag()
}
