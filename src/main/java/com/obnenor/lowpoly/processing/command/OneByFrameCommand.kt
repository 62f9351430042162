package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

/**
 * Type 4, one per frame; count is stored as given, with no range check.
 */
class OneByFrameCommand(count: Int) : GlCommand(4, ProcessMode.OneByFrame) {
    val count: Int

    init {
        this.count = count
    }
}
