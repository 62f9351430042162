package com.obnenor.lowpoly.ads

import io.reactivex.functions.Consumer
import j.a.b_2

/**
 * Passes each state with its trigger to b_2.a, e.g. "Inter state : Ready [OnStart]".
 */
internal class InterStateLogger(private val trigger: InterTrigger) : Consumer<InterState> {
  override fun accept(it: InterState) {
    b_2.a("Inter state : $it [$trigger]")
  }
}
