/*
 * Settings presenter that exposes the sound, music and vibration preferences as LiveData and
 * writes switch changes back to them. Each real change is reported to analytics. The promo card's
 * visibility comes from the premium manager's subscription stream, inverted. The paywall is opened
 * through the navigator with the Settings source.
 */
package com.obnenor.lowpoly.settings

import androidx.lifecycle.MutableLiveData
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.PaywallSource
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.extensions.asLiveData
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.router.ArtNavigator
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class SettingsPresenter(
    navigator: ArtNavigator,
    private val prefs: GeneralPreferences,
    private val premiumManager: PremiumManager,
    private val analytics: Analytics
) : BasePresenter<Any>(navigator) {

    // region preferences
    private val soundPref by lazy { prefs.isSoundEnabled }

    private val musicPref by lazy { prefs.isMusicEnabled }

    /**
     * Preference handles are lazy, so GeneralPreferences is only read when a LiveData or a setter
     * first needs them.
     */
    private val vibroPref by lazy { prefs.vibro }
    // endregion

    // region preference live data
    val isSoundEnabled by lazy {
        soundPref.asLiveData()
    }

    val isMusicEnabled by lazy {
        musicPref.asLiveData()
    }

    val isVibroEnabled by lazy {
        vibroPref.asLiveData()
    }

    // true while the promo card should be shown, i.e. no active subscription
    val premiumState = MutableLiveData<Boolean>()
    // endregion

    override fun onStop() {
        super.onStop()

        // Each emission is negated, so an active subscription (true) hides the promo and no
        // subscription (false) shows it. postValue allows the emission to come from any thread.
        premiumManager.observeSubscription()
            .subscribeBy(
                onNext = { premiumState.postValue(!it) }
            )
            .addTo(disposables)
    }

    fun openSettingsScreen() {
        navigator.openPremium(PaywallSource.Settings)
    }

    fun setMusicEnabled(enabled: Boolean) {
        // Writing and tracking happen only on an actual change, so a switch echoing the stored
        // value does not log a duplicate event.
        if (musicPref.get() != enabled) {
            musicPref.set(enabled)
            // The last three flags mark which setting changed, in the order sound, music,
            // vibration; here that is music.
            analytics.trackSettingCellSwitch(enabled, false, true, false)
        }
    }

    fun setSoundEnabled(enabled: Boolean) {
        if (soundPref.get() != enabled) {
            soundPref.set(enabled)
            // Flags (true, false, false) mark the sound setting.
            analytics.trackSettingCellSwitch(enabled, true, false, false)
        }
    }

    fun setVibroEnabled(enabled: Boolean) {
        if (vibroPref.get() != enabled) {
            vibroPref.set(enabled)
            // Flags (false, false, true) mark the vibration setting.
            analytics.trackSettingCellSwitch(enabled, false, false, true)
        }
    }
}
