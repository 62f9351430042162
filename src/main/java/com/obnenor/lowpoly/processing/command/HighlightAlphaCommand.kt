/*
 * Type-7 command carrying a single float, passed to the base class with ProcessMode.JustLast.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

class HighlightAlphaCommand(value: Float) : GlCommand(7, ProcessMode.JustLast) {
    val value: Float

    init {
        this.value = value
    }
}
