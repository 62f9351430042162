/*
 * Requests interstitial ads for app events and reports their progress as a stream of InterState.
 * shouldShow checks the ads flag and per-trigger remote config. request hands the ad wrapper a
 * callback built with a per-trigger load timeout. When a pendingShow runnable has been set,
 * showInter runs that deferred display.
 */
package com.obnenor.lowpoly.ads

import com.obnenor.advertizer.ads.FullScreenAds
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.AnalyticsEvent
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class InterManager(
    internal val adsManager: AdsManager,
    private val remoteConfig: RemoteConfigManager,
    private val sessionCounter: SessionCounter,
    internal val analytics: Analytics
) : ActivityScoped() {

    internal var pendingShow: Runnable? = null

    /**
     * Maps each trigger to its analytics event; the when has no else, so a new trigger will not
     * compile until it is added here.
     */
    internal fun mapEvent(trigger: InterTrigger): AnalyticsEvent {
        return when (trigger) {
            InterTrigger.OnStart -> AnalyticsEvent.SessionStart
            InterTrigger.OnArtPick -> AnalyticsEvent.ArtPick
            InterTrigger.OnGalleryOpen -> AnalyticsEvent.GalleryOpen
        }
    }

    /**
     * Does nothing when no show action is stored.
     */
    fun showInter() {
        pendingShow?.run()
    }

    /**
     * Art picks get 10, twice the 5 given to the other triggers.
     */
    private fun loadTimeoutFor(trigger: InterTrigger): Long {
        return when (trigger) {
            InterTrigger.OnStart -> 5
            InterTrigger.OnGalleryOpen -> 5
            InterTrigger.OnArtPick -> 10
        }
    }

    fun shouldShow(event: InterTrigger): Boolean {
        if (!adsManager.isAdsAllowed) {
            return false
        }
        return when (event) {
            // A session count of 0 or 1 never shows a start interstitial, even when remote config
            // allows it.
            InterTrigger.OnStart -> sessionCounter.count > 1 && remoteConfig.isShowInterstitialOnSessionStart
            InterTrigger.OnArtPick -> remoteConfig.isShowInterstitialOnArtPick
            InterTrigger.OnGalleryOpen -> remoteConfig.isShowInterstitialOnGalleryOpen
        }
    }

    fun request(
        event: InterTrigger,
        show: Boolean = true
    ): Observable<InterState> {
        // Drops any earlier show action so it cannot run for this request.
        pendingShow = null

        val advertizer = adsManager.advertizer
        val subject = BehaviorSubject.create<InterState>()

        // Without a wrapper the stream emits Close at once, so callers carry on as if the ad had
        // closed.
        if (advertizer == null) {
            subject.onNext(InterState.Close)
        } else {
            val callback = InterRequestCallback(this, subject, show, event, loadTimeoutFor(event))

            advertizer.requestFullScreenAd(FullScreenAds.Type.INTERSTITIAL, callback)
        }

        // Repeated states from the callback are dropped before they are logged.
        return subject.distinctUntilChanged().doOnNext(InterStateLogger(event))
    }
}
