/*
 * Builds the number shader program from two raw shader resources, using the owner's context; it
 * can serve as a lazy initializer.
 */
package com.obnenor.lowpoly.contour

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.gl.ShaderProgram

internal class NumbersProgramFactory(private val owner: TextLabelRenderer) : () -> ShaderProgram {

    override fun invoke(): ShaderProgram {
        return ShaderProgram.FACTORY.create(owner.context, R.raw.numbers_vertex_shader, R.raw.numbers_fragment_shader)
    }
}
