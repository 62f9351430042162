package com.obnenor.lowpoly.game.drag

import io.reactivex.functions.Predicate

/**
 * Singleton object implementing the [Predicate] interface for Boolean
 * values.
 * This predicate passes only `true` values, returning the tested value
 * unchanged.
 */
internal object IdentityPredicate : Predicate<Boolean> {

  /**
   * Returns the value unchanged, so a filter using it lets only true through.
   */
  override fun test(it: Boolean): Boolean {
    return it
  }
}
