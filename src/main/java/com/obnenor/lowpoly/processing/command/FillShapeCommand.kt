package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

/**
 * Type 4, one per frame; shapeId is stored as given, with no range check.
 */
class FillShapeCommand(shapeId: Int) : GlCommand(4, ProcessMode.OneByFrame) {
    val shapeId: Int

    init {
        this.shapeId = shapeId
    }
}
