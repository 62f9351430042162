/*
 * Passes a Boolean through unchanged, so as an Rx filter it lets only true values through.
 */
package com.obnenor.lowpoly.premium

import io.reactivex.functions.Predicate

internal object IdentityBooleanPredicate : Predicate<Boolean> {
  override fun test(value: Boolean): Boolean {
    return value
  }

  fun identity(value: Boolean): Boolean {
    return value
  }
}
