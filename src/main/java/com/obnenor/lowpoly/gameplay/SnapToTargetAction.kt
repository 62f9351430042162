package com.obnenor.lowpoly.gameplay

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.drag.DragView

internal class SnapToTargetAction(private val outer: ShapeClickHandler) : Function0<Unit> {
    override operator fun invoke() {
        // Runs when the hint zoom ends: the shape snaps onto its place and is filled. The view may
        // be gone by then, hence the null-safe lookup.
        outer.owner.view?.findViewById<DragView>(R.id.dragView)?.snapToTarget()
    }
}
