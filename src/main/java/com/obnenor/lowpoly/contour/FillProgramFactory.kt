/*
 * Builds the fill shader program on each call, from the owner's context and the fill vertex and
 * fragment shader resources.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.gl.ShaderProgram

internal class FillProgramFactory(private val owner: FillLayer) : () -> ShaderProgram {
    override fun invoke(): ShaderProgram {
        return ShaderProgram.FACTORY.create(
            owner.context,
            R.raw.fill_vertex_shader,
            R.raw.fill_fragment_shader
        )
    }
}
