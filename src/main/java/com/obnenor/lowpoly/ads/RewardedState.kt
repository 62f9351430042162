/*
 * States a rewarded request reports; TIME_OUT errors also arrive as ErrorNoFill.
 */
package com.obnenor.lowpoly.ads

enum class RewardedState {
  Load,
  ErrorNoFill,
  ErrorNoInternet,
  Show,
  Cancel,
  Complete,
}
