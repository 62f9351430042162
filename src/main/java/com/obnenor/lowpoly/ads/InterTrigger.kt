/*
 * Point in the app that asked for an interstitial, used by logs and analytics.
 */
package com.obnenor.lowpoly.ads

enum class InterTrigger {
  OnStart,
  OnArtPick,
  OnGalleryOpen
}
