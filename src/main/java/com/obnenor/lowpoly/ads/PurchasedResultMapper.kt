/*
 * Maps a billing PurchaseResult to its isSuccess flag, so purchase events become true or false;
 * one shared instance is reused.
 */
package com.obnenor.lowpoly.ads

import app.billing.purchase.PurchaseResult
import io.reactivex.functions.Function

internal class PurchasedResultMapper : Function<PurchaseResult, Boolean> {
  companion object {
    val instance = PurchasedResultMapper()
  }

  override fun apply(it: PurchaseResult): Boolean = it.isResultSuccessful()

  private fun PurchaseResult.isResultSuccessful(): Boolean = isSuccess
}
