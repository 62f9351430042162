/*
 * Supplies the confetti library with circular pieces. Each piece is built from the shape's
 * accentColor and the fixed scale given at construction.
 */
package com.obnenor.lowpoly.game.drag

import com.obnenor.lowpoly.artpreview.PolyShape
import com.github.jinatonic.confetti.ConfettoGenerator
import com.github.jinatonic.confetti.confetto.CircleConfetto
import com.github.jinatonic.confetti.confetto.Confetto
import java.util.Random

/**
 * The shape is kept rather than its colour, so accentColor is read again on every generation call.
 */
internal class CircleConfettoGenerator(
        private val shape: PolyShape,
        private val scale: Float) : ConfettoGenerator {
    /**
     * random is ignored, so every instance gets the same accentColor and scale.
     */
    override fun generateConfetto(random: Random): Confetto
            = CircleConfetto(
                    shape.accentColor,
                    scale
            )
}
