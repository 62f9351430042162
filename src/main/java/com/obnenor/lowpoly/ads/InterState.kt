/*
 * Stages of an interstitial request; Close covers every way it ends.
 */
package com.obnenor.lowpoly.ads

enum class InterState {
  Load,
  Ready,
  Show,
  Close
}
