/*
 * Type-2 command carrying a zoom scale and an X/Y translation.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand
import com.obnenor.lowpoly.gl.GlCommand.ProcessMode

data class ZoomCommand(val scale: Float, val translationX: Float, val translationY: Float) : GlCommand(2, ProcessMode.AllInFrameWithTimeout) {

    init {
        // Runs after the base constructor; timestamp is not a constructor property, so data-class
        // equals ignores it.
        timestamp = 10L
    }
}
