/*
 * Applies one transform matrix to the poly, drag and hit views, so the drawing, dragged pieces and
 * touch areas stay aligned.
 */
package com.obnenor.lowpoly.gameplay

import android.graphics.Matrix
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.drag.DragView
import com.obnenor.lowpoly.game.drag.HitView
import com.obnenor.lowpoly.game.graphic.core.PolyView

internal class MatrixUpdater(private val owner: GameFragment) : Function1<Matrix, Unit> {
    override operator fun invoke(matrix: Matrix) {
        // Does nothing when the view or polyView is missing; inside let the view exists, so
        // requireView for the other two views does not throw.
        owner.view?.findViewById<PolyView>(R.id.polyView)?.let { polyView ->
            polyView.applyTransform(matrix)
            owner.requireView().findViewById<DragView>(R.id.dragView).setImageMatrix(matrix)
            owner.requireView().findViewById<HitView>(R.id.hitView).setContentMatrix(matrix)
        }
    }
}
