package com.obnenor.lowpoly.game.hint

import com.f2prateek.rx.preferences2.Preference

internal class ValueStreamLambda(private val owner: HintManager) : () -> Preference<Int> {
	/**
	 * Reads the owner's hint count preference on each call, not at construction.
	 */
	override fun invoke(): Preference<Int> = owner.generalPrefs.getHintsCountPref()
}
