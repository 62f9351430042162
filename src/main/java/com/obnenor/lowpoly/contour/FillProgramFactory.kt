package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.graphic.opengl.GlProgram

internal class FillProgramFactory(private val owner: FillLayer) : () -> GlProgram {
    /**
     * Each call builds a new program from the owner's context.
     */
    override fun invoke(): GlProgram {
        return GlProgram.FACTORY.create(
            owner.context,
            R.raw.fill_vertex_shader,
            R.raw.fill_fragment_shader
        )
    }
}
