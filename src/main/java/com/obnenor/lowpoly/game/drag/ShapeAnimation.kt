package com.obnenor.lowpoly.game.drag

import android.animation.Animator
import com.obnenor.lowpoly.artpreview.PolyShape

/**
 * Мутабельное состояние анимации одной фигуры в представлении [HitView].
 */
internal class ShapeAnimation(
    /** Связанная фигура. */
    val shape: PolyShape,

    /** Текущий скейл. */
    var scale: Float,

    /** Непрозрачность контура, от 1 до 0. */
    var alpha: Float,

    /** Аниматор фигуры. */
    val animator: Animator,
)
