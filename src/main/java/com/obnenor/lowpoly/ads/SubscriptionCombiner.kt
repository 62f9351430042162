/*
 * ORs the real subscription flag with the debug force-premium flag for combineLatest.
 */
package com.obnenor.lowpoly.ads

import io.reactivex.functions.BiFunction

internal class SubscriptionCombiner : BiFunction<Boolean, Boolean, Boolean> {
  override fun apply(isSubscribed: Boolean, t2: Boolean): Boolean = isSubscribed || t2
}
