/*
 * Type-0 command with no process mode, whose two fields stay fixed at false and 0.0f.
 */
package com.obnenor.lowpoly.processing.command

import com.obnenor.lowpoly.gl.GlCommand

class BlendCommand protected constructor() : GlCommand(0, null) {
    val enabled: Boolean = false

    val speed: Float = 0.0f
}
