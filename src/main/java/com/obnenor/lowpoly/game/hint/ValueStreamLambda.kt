package com.obnenor.lowpoly.game.hint

import d.f.a.a.f_2

internal class ValueStreamLambda(private val owner: HintManager) : () -> f_2<Int> {
	/**
	 * Reads the owner's intPreference on each call, not at construction.
	 */
	override fun invoke(): f_2<Int> = owner.prefs.intPreference
}
