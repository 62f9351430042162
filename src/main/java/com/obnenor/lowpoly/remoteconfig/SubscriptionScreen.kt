/*
 * Subscription screen variants, keyed by the lowercase ids that fromId matches.
 */
package com.obnenor.lowpoly.remoteconfig

enum class SubscriptionScreen(val id: String) {
  Rocket("rocket"),
  Flower("flower")
}
