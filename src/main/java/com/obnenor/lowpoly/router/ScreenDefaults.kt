package com.obnenor.lowpoly.router

/**
 * Names the screen that openDefault shows on a cleared back stack.
 */
object ScreenDefaults {

    val defaultScreen = Screen.Library
}
