package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.graphic.opengl.GlProgram
import com.obnenor.lowpoly.gl.ShaderSource

internal class LinearGradientProgramFactory(private val owner: FillLayer) : () -> GlProgram {
    override fun invoke(): GlProgram {
        return GlProgram.FACTORY.create(
            ShaderSource.FACTORY.create(
                owner.context,
                R.raw.linear_gradient_vertex
            ),
            ShaderSource.FACTORY.create(
                owner.context,
                R.raw.linear_gradient_fragment,
                "#define ARRAY_SIZE ${owner.maxArrayComponents / 10}"
            )
        )
    }
}
