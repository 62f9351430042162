/*
 * Walks the owner chain back to GameFragment and triggers presenter.onContinue.
 */
package com.obnenor.lowpoly.gameplay

internal class ContinueHandler(private val owner: ContinueDelayScheduler) : Function1<Long, Unit> {
    override operator fun invoke(it: Long) {
        owner.owner.owner.owner.presenter.onContinue()
    }
}
