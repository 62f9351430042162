/*
 * After the 500 ms delay, resets the zoom; when the reset finishes, ContinueDelayScheduler starts
 * its 1000 ms wait.
 */
package com.obnenor.lowpoly.gameplay

import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.game.zoom.ZoomView

internal class ZoomAfterDelayHandler(val owner: ZoomDelayScheduler) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        owner.owner.requireView().findViewById<ZoomView>(R.id.zoomView)
            .resetZoom(onFinish = ContinueDelayScheduler(owner = this))
    }
}
