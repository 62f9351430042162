/*
 * Puts a window into full-screen immersive mode and keeps it there. enableImmersiveMode sets
 * window flags, sets the system UI visibility bits and installs a FullscreenListener. That
 * listener calls keepImmersiveMode when the sticky bit is dropped. keepImmersiveMode only rewrites
 * the visibility bits. Both methods catch and log any exception, so a failure never propagates
 * into the lifecycle callback that called them.
 */
package com.obnenor.lowpoly.activity

import android.view.View
import android.view.Window
import android.view.WindowManager
import timber.log.Timber

object ImmersiveMode {
    // Locked Immersive режим.
    fun enableImmersiveMode(window: Window) {
        try {
            window.apply {
                // Keeps the screen on and lets the window extend past the screen bounds. These
                // window flags persist, so keepImmersiveMode does not repeat them.
                addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                // The LAYOUT_ bits lay content out as if the bars were already hidden, so the view
                // is not resized when they appear. IMMERSIVE_STICKY makes bars revealed by a swipe
                // hide again on their own.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

                // This replaces any listener previously set on the decor view, so calling
                // enableImmersiveMode again leaves exactly one FullscreenListener per window.
                window.decorView.setOnSystemUiVisibilityChangeListener(
                    FullscreenListener(
                        this
                    )
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    // Повторно применяет флаги immersive mode к окну
    fun keepImmersiveMode(window: Window) {
        try {
            window.apply {
                // This is the same bit set as in enableImmersiveMode; the two lists must be
                // changed together.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
