/*
 * RxJava predicate that passes only true values, shared through one instance.
 */
package com.obnenor.lowpoly.ads

import io.reactivex.functions.Predicate

internal class PurchaseFilter : Predicate<Boolean> {
  companion object {
    val instance = PurchaseFilter()
  }

  override fun test(t: Boolean): Boolean = t.identity()

  private fun Boolean.identity(): Boolean = this
}
