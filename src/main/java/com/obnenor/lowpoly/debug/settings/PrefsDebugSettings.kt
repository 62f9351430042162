/*
 * Serves debug flags stored in DebugPrefs preferences. Force premium is read from its preference
 * on each call or streamed straight from it. The tap-assembly and always-tutorial flags are
 * instead cached in fields that constructor subscriptions keep current, so their getters read
 * memory. Force unlock mode combines two preference streams.
 */
package com.obnenor.lowpoly.debug.settings

import android.annotation.SuppressLint
import com.obnenor.lowpoly.debug.DebugPrefs
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy

@SuppressLint("CheckResult")
class PrefsDebugSettings(private val debugPrefs: DebugPrefs):
    DebugSettings() {

    /**
     * Cached assemble-by-tap flag; it stays false until the subscription in init first emits.
     */
    private var assembleArtByTap = false

    private var alwaysTutorial = false

    init {
        debugPrefs.getFlagAssembleByTap()
                .asObservable()
                .subscribeBy(onNext = { assembleArtByTap = it })

        debugPrefs.getFlagAlwaysTutorial()
                .asObservable()
                .subscribeBy(onNext = { alwaysTutorial = it })
    }

    override fun isForcePremium() =
            debugPrefs.getFlagIfp().get()

    override fun observeForcePremium(): Observable<Boolean> =
            debugPrefs.getFlagIfp().asObservable()

    // багдет, включающий возможность бесплатной разблокировки арта,
    // работет только если не включен ифп (force premium)
    override fun observeForceUnlockMode(): Observable<Boolean> =
            Observables
                    .combineLatest(
                            debugPrefs.getFlagIfum().asObservable(),
                            observeForcePremium()
                    ) { isForceUnlockMode, isForcePremium ->
                        isForceUnlockMode && !isForcePremium
                    }

    override fun isAssembleArtByTap(): Boolean {
       return assembleArtByTap
    }

    override fun isAlwaysTutorial(): Boolean {
        return alwaysTutorial
    }

}
