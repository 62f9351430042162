/*
 * Owns the ad wrapper for one activity and decides whether ads may show. attach builds the wrapper
 * from ad unit ids and remote config limits. It then sets the enabled flag from premium status and
 * GDPR consent, and keeps that flag in step with both streams. The flag is stored in isAdsAllowed
 * and pushed to a BehaviorSubject that observeEnabled exposes. All subscriptions go into one
 * CompositeDisposable, which is cleared on destroy.
 */
package com.obnenor.lowpoly.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.obnenor.advertizer.Advertizer
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.support.AdUnits
import app.gdpr.GdprConsent
import app.lifecycle.AppLifecycleTracker
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

class AdsManager(
    private val context: Context,
    private val premiumManager: PremiumManager,
    private val remoteConfig: RemoteConfigManager,
    private val gdpr: GdprConsent
) : ActivityScoped() {

    var advertizer: Advertizer? = null
        private set

    var isAdsAllowed = true
        private set

    private val isAdsAllowedSubject = BehaviorSubject.create<Boolean>()
    private val disposables = CompositeDisposable()

    private fun initAdvertizer() {
        // With no attached activity nothing is built and advertizer stays null, which the
        // interstitial and rewarded managers treat as no ad.
        activity?.let {
            advertizer = Advertizer(it, AdUnits.isTestMode()) {
                // Tablets, per the isTablet resource, get their own banner unit id.
                setBannerAdUnitId(if (context.resources.getBoolean(R.bool.isTablet)) AdUnits.adUnits.tabletBannerId() else AdUnits.adUnits.bannerId())
                setInterstitialAdUnitId(AdUnits.adUnits.interstitialId())
                setRewardedAdUnitId(AdUnits.adUnits.rewardedId())
                setOguryAssetKey("YOUR_OGURY_ASSET_KEY")
                setFyberAppKey("YOUR_FYBER_APP_KEY")
            }
            advertizer?.configurator?.apply {
                interstitial?.apply {
                    coolDownSec.set(remoteConfig.interstitialCooldown)
                    intersPerSession.set(remoteConfig.interstitialsPerSession)
                    isAllowPreCache.set(true)
                    isAllowPreCacheOnStart.set(true)
                }
            }
            advertizer?.configurator?.apply {
                rewarded?.apply {
                    isAllowPreCacheOnStart.set(true)
                }
            }
        }
    }

    private fun observeSessionChanges() {
        AppLifecycleTracker.observable
            .distinctUntilChanged()
            .subscribeBy { isActive ->
                if (!isActive) {
                    advertizer?.resetSession()
                }
            }
            .addTo(disposables)
    }

    fun observeEnabled(): Observable<Boolean> {
        // Replays the latest value to new subscribers; there is none until attach calls
        // setEnabled.
        return isAdsAllowedSubject.distinctUntilChanged()
    }

    override fun onDestroy() {
        disposables.clear()
        advertizer?.destroy()
        activity?.lifecycle?.removeObserver(this)
        super.onDestroy()
    }

    override fun attach(activity: AppCompatActivity) {
        super.attach(activity)

        activity.lifecycle.addObserver(this)
        observeSessionChanges()
        initAdvertizer()

        // Sets the state synchronously before the combined stream emits, so isAdsAllowed and the
        // subject hold a value right after attach.
        setEnabled(!premiumManager.isPremium() && gdpr.isGranted())

        // Emits only after both streams have emitted once; for example, premium false and consent
        // true gives true.
        Observables.combineLatest(premiumManager.observeSubscription(), gdpr.status) { isPremium, isConsented ->
            !isPremium && isConsented
        }
            .distinctUntilChanged()
            .filter { it != isAdsAllowed }
            .subscribeBy { setEnabled(it) }
            .addTo(disposables)
    }

    /**
     * Updates the wrapper, then the field, then the subject, so subscribers that read isAdsAllowed
     * already see the new value.
     */
    private fun setEnabled(isEnabled: Boolean) {
        advertizer?.setEnabled(isEnabled)
        this.isAdsAllowed = isEnabled
        isAdsAllowedSubject.onNext(isEnabled)
    }
}
