/*
 * Sets the presenter's close event to true only when InterState.Ready arrives; setting value
 * directly needs the main thread.
 */
package com.obnenor.lowpoly.gameplay

import com.obnenor.lowpoly.ads.InterState

internal class AdReadyListener(private val owner: com.obnenor.lowpoly.gameplay.PolyPresenter) :
    (InterState) -> Unit {
    override fun invoke(state: InterState) {
        if (state == InterState.Ready) {
            owner.getCloseEvent().value = true
        }
    }
}
