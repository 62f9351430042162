/*
 * Callback that sets popBackStack to true on any ScreenOptions passed to it.
 */
package com.obnenor.lowpoly.tutorial

import com.obnenor.lowpoly.router.ScreenRouter.ScreenOptions

internal object EnableFlagAction : (ScreenOptions) -> Unit {
    override fun invoke(options: ScreenOptions) {
        options.popBackStack = true
    }
}
