/*
 * Reapplies the immersive visibility bits to its window whenever the system reports a UI
 * visibility in which the sticky-immersive bit is clear.
 */
package com.obnenor.lowpoly.activity

import android.view.View
import android.view.Window

internal class FullscreenListener(private val window: Window) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Система сбросила флаг immersive sticky — применяем режим снова
        val isVisible = visibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY == 0
        if (isVisible) {
            ImmersiveMode.keepImmersiveMode(window)
        }
    }

}
