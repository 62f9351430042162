/*
 * Runs a block on the main looper's thread: at once if already there, otherwise posted to run
 * later.
 */
package app.billing.util

import android.os.Handler
import android.os.Looper

internal fun runOnMainThread(block: () -> Unit) {
    val mainLooper = Looper.getMainLooper()

    when {
        Looper.myLooper() == mainLooper -> block()
        else -> Handler(mainLooper).post { block() }
    }
}
