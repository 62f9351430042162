package com.obnenor.lowpoly.share

import androidx.lifecycle.F
import androidx.lifecycle.k

class ResultViewModelProvider(
        private val owner: k,
        private val qualifier: h.a.c.h.a_2,
        private val parameters: h.a.c.j.a_2,
        private val parametersProvider: () -> Any?
) : Function0<F> {
    /**
     * Runs on each invoke; requests GameScreen for owner with the given qualifier and parameters.
     */
    override fun invoke(): F {
        val f = h.a.b.a.b.a.a_2.a(owner)
        return h.a.b.a.c_2.a(f, h.a.b.a.a_2(GameScreen::class, owner, parameters, qualifier, parameters = parametersProvider))
    }
}
