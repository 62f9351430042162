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

    /** Конечный скейл. */
    var endScale: Float,

    /** Аниматор фигуры. */
    val animator: Animator,
)
