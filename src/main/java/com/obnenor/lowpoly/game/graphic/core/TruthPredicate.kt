/*
 * Predicate that casts its argument to Boolean and passes only true values. Any non-Boolean
 * argument throws ClassCastException.
 */
package com.obnenor.lowpoly.game.graphic.core

import io.reactivex.functions.Predicate

internal class TruthPredicate<T> : Predicate<Any> {

	override fun test(t: Any): Boolean {
		val b: Boolean = t as Boolean
		return test(b)
	}

	fun test(t: Boolean): Boolean {
		return t
	}

	companion object {
		val INSTANCE = TruthPredicate<Boolean>()
	}


}
