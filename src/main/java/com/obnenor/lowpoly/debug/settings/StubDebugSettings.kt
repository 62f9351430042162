/*
 * Gives false for every debug flag. The getters read private fields that nothing reassigns, and
 * each stream emits a single false and then completes.
 */
package com.obnenor.lowpoly.debug.settings

import io.reactivex.Observable

class StubDebugSettings : DebugSettings() {

    /**
     * Never reassigned, so isForcePremium always returns false.
     */
    private var forcePremium = false
    private var assembleArtByTap = false
    private var alwaysTutorial = false

    override fun isAssembleArtByTap(): Boolean {
        return assembleArtByTap
    }

    override fun isAlwaysTutorial(): Boolean {
        return alwaysTutorial
    }

    override fun isForcePremium(): Boolean {
        return forcePremium
    }

    override fun observeForceUnlockMode(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun observeForcePremium(): Observable<Boolean> {
        return Observable.just(false)
    }
}
