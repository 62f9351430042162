/*
 * Predicate that passes only true values; WaitForResumeAction uses it to wait for a resumed
 * emission.
 */
package com.obnenor.lowpoly.ads

import io.reactivex.functions.Predicate

internal class ResumedFilter : Predicate<Boolean> {
  companion object {
    val instance = ResumedFilter()
  }

  override fun test(t: Boolean): Boolean = t.identity()

  private fun Boolean.identity(): Boolean = this
}
