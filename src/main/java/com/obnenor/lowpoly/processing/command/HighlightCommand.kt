/*
 * Type-6 JustLast command that pairs an index with a weight, which is 0f when left out.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

class HighlightCommand(index: Int, weight: Float = 0f) : GlCommand(6, ProcessMode.JustLast) {
    val index: Int
    val weight: Float

    init {
        this.weight = weight
        this.index = index
    }
}
