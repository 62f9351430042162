/*
 * Declares the debug flags the app reads, some as current values and some as RxJava streams of
 * changes.
 */
package com.obnenor.lowpoly.debug.settings

import io.reactivex.Observable

abstract class DebugSettings {
    abstract fun isForcePremium(): Boolean
    abstract fun observeForcePremium(): Observable<Boolean>
    abstract fun observeForceUnlockMode(): Observable<Boolean>
    abstract fun isAssembleArtByTap(): Boolean
    abstract fun isAlwaysTutorial(): Boolean

}
