/*
 * Runs when the 3-second timer fires: calls the fragment's dismissInterDialog, then
 * presenter.showInterAd.
 */
package com.obnenor.lowpoly.gameplay

internal class AttentionTimeoutHandler(private val owner: AttentionShower) : Function1<Int, Unit> {
    override operator fun invoke(it: Int) {
        owner.owner.dismissInterDialog()
        owner.owner.presenter.showInterAd()
    }
}
