package com.obnenor.lowpoly.ads

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Passes each state with its trigger to Timber.d, e.g. "Inter state : Ready [OnStart]".
 */
internal class InterStateLogger(private val trigger: InterTrigger) : Consumer<InterState> {
  override fun accept(it: InterState) {
    Timber.d("Inter state : $it [$trigger]")
  }
}
