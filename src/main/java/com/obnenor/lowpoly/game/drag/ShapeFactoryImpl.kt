package com.obnenor.lowpoly.game.drag

import com.obnenor.lowpoly.artpreview.PolyShape
import lib.particles.emitter.core.ShapeFactory
import lib.particles.emitter.core.model.ShapeInstance
import lib.particles.emitter.core.model.ShapeInstanceImpl
import java.util.Random

internal class ShapeFactoryImpl(
        private val shape: PolyShape,
        private val scale: Float) : ShapeFactory {
    /**
     * random is ignored, so every instance gets the same accentColor2 and scale.
     */
    override fun create(random: Random): ShapeInstance
            = ShapeInstanceImpl(
                    shape.accentColor2,
                    scale
            )
}
