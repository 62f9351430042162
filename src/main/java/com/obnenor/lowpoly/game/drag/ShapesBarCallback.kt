/*
 * For any Handler message, whatever it holds, restarts the bar's drag at the last touch and
 * reports the message handled.
 */
package com.obnenor.lowpoly.game.drag

import android.os.Handler
import android.os.Message

internal class ShapesBarCallback(private val bar: ShapesBar) : Handler.Callback {

  override fun handleMessage(message: Message): Boolean {
    bar.restartDragAtLastTouch()
    return true
  }

}
