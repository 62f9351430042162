/*
 * Builds the linear-gradient shader program from the owner's context and adds an ARRAY_SIZE define
 * to the fragment shader source.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.gl.ShaderProgram
import com.obnenor.lowpoly.gl.ShaderSource

internal class LinearGradientProgramFactory(private val owner: FillLayer) : () -> ShaderProgram {
    override fun invoke(): ShaderProgram {
        // ARRAY_SIZE is read from owner.maxAllowedArrayComponents divided by 10 on every invoke.
        return ShaderProgram.FACTORY.create(
            ShaderSource.FACTORY.create(
                owner.context,
                R.raw.linear_gradient_vertex
            ),
            ShaderSource.FACTORY.create(
                owner.context,
                R.raw.linear_gradient_fragment,
                "#define ARRAY_SIZE ${owner.maxAllowedArrayComponents / 10}\n"
            )
        )
    }
}
