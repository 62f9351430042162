package com.obnenor.lowpoly.gameplay

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.drag.DragView
import com.obnenor.lowpoly.game.zoom.ZoomView
import com.obnenor.lowpoly.artpreview.PolyShape

internal class ShapeClickHandler(val owner: GameFragment) : Function1<PolyShape, Unit> {
    override operator fun invoke(polyShape: PolyShape) {
        // A hint is used before zooming to the shape. With none left, the shape goes back to the
        // bar and the presenter opens the hint dialog.
        if (owner.presenter.tryUseHint()) {
            owner.requireView().findViewById<ZoomView>(R.id.zoomView)
                .animateToShape(polyShape = polyShape, shouldScale = true, onFinish = SnapToTargetAction(outer = this))
        } else {
            owner.requireView().findViewById<DragView>(R.id.dragView).resetIfShape()
        }
    }
}
