package com.obnenor.lowpoly.game.drag

import android.content.Context
import android.view.ViewConfiguration

/**
 * Provider класс для получения scaledTouchSlop через [ViewConfiguration.get],
 * где [context] - переданный экземпляр [Context].
 *
 * @param context Экземпляр Context, от которого будет браться scaledTouchSlop
 * @see DensityProvider
 */
internal class TouchSlopProvider(private val context: Context)
  : Function0<Int> {

  /**
   * Returns the system touch slop in pixels, read again on every call.
   */
  override fun invoke(): Int {
    return ViewConfiguration.get(context).scaledTouchSlop
  }

}
