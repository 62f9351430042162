/*
 * Looks up a screen by id, ignoring case. "FLOWER" gives Flower, and any unmatched string gives
 * Rocket.
 */
package com.obnenor.lowpoly.remoteconfig

fun fromId(id: String): SubscriptionScreen {

  val idLowerCased = id.toLowerCase()

  SubscriptionScreen.values().forEach { subscriptionScreen ->
    if (subscriptionScreen.id == idLowerCased) return subscriptionScreen
  }

  return SubscriptionScreen.Rocket
}
