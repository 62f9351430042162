/*
 * Wraps Firebase Remote Config. It sets a minimum fetch interval and defaults for every
 * RemoteConfigKey, fetches once on construction, and fetches again on each session start once
 * fetchInBackground is called. The getters read the currently activated value on every call, so
 * they return defaults until a fetch activates. Completed fetches are reported through
 * FetchCompleteListener into configUpdates.
 */
package com.obnenor.lowpoly.remoteconfig

import android.annotation.SuppressLint
import app.lifecycle.AppLifecycleTracker
import com.obnenor.lowpoly.support.AdUnits
import com.obnenor.lowpoly.extensions.observeSessionStart
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class RemoteConfigManager {

  private val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
  private var skipNextFetch: Boolean = false
  /**
   * A PublishSubject does not replay, so subscribers see only the fetches that complete after they
   * subscribe.
   */
  internal val configUpdates: PublishSubject<Boolean> = PublishSubject.create()

  val updates: Observable<Boolean>
    get() = configUpdates

  /**
   * Each Long is narrowed with toInt, so values outside the Int range wrap.
   */
  val interstitialCooldown: Int
    get() = firebaseRemoteConfig.getLong(RemoteConfigKey.InterstitialCooldown.key).toInt()

  val interstitialsPerSession: Int
    get() = firebaseRemoteConfig.getLong(RemoteConfigKey.InterstitialsPerSession.key).toInt()

  val premiumLifetimeDays: Int
    get() = firebaseRemoteConfig.getLong(RemoteConfigKey.PremiumLifetimeDays.key).toInt()

  /**
   * Ids that are not recognised fall back to Rocket through fromId.
   */
  val subscriptionScreen: SubscriptionScreen
    get() = fromId(firebaseRemoteConfig.getString(RemoteConfigKey.SubscriptionScreen.key))

  val sessionsPerSubscription: Int
    get() = firebaseRemoteConfig.getLong(RemoteConfigKey.SessionsPerSubscription.key).toInt()

  val showBatiqPromoCard: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ShowBatiqPromoCard.key)

  val isShowInterstitialOnArtPick: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ShowInterstitialOnArtPick.key)

  val isShowInterstitialOnGalleryOpen: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ShowInterstitialOnGalleryOpen.key)

  val isShowInterstitialOnSessionStart: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ShowInterstitialOnSessionStart.key)

  val showUnicornPromoCard: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ShowUnicornPromoCard.key)

  val showWallpapersPromoCard: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ShowWallpapersPromoCard.key)

  /**
   * The order matters. Settings and defaults come first. The fetch at construction then runs
   * because skipNextFetch is still false. Only after that is the flag set, so that the first
   * session-start call is skipped.
   */
  init {
    initFirebaseConfig()
    fetchAndActivate()
    skipNextFetch = true
  }

  private fun initFirebaseConfig() {
    // The minimum fetch interval is in seconds: 3600 normally, or 1 in test mode.
    var cacheExpiration: Long = FETCH_INTERVAL
    if (AdUnits.isTestMode()) {
      cacheExpiration = 1
    }

    firebaseRemoteConfig.setConfigSettingsAsync(
        FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(cacheExpiration).build())
    firebaseRemoteConfig.setDefaultsAsync(getDefaultsMap())
  }

  private fun fetchAndActivate() {
    // The first call after construction is skipped, since init has just fetched.
    if (skipNextFetch) {
      skipNextFetch = false
      return
    }
    firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(FetchCompleteListener(this))
  }

  private fun getDefaultsMap(): Map<String, Any> {
    val values = HashMap<String, Any>()
    // Each key's defaultValue is served until a fetch activates a remote value for that key.
    RemoteConfigKey.values().forEach { remoteConfigKey -> values[remoteConfigKey.key] = remoteConfigKey.defaultValue }
    return values
  }

  @SuppressLint("CheckResult")
  fun fetchInBackground() {
    // fetchAndActivate runs on every session start. Firebase serves cached values when the last
    // fetch is more recent than the minimum interval.
    AppLifecycleTracker.observeSessionStart {
      fetchAndActivate()
    }
  }

  internal fun logRemoteValues() {

    // Every config entry is logged, but only in test mode.
    if (!AdUnits.isTestMode()) return

    val map = firebaseRemoteConfig.all
    for ((key, value) in map) {
      Timber.d("Remote config: $key = ${value.asString()}")
    }
  }

  val isContentRewardingEnabled: Boolean
    get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.ContentRewardingEnabled.key)
  /**
   * This returns the raw Long, unlike the Int getters.
   */
  fun getDailyFreePicInterval(): Long =
    firebaseRemoteConfig.getLong(RemoteConfigKey.DailyFreePicInterval.key)
  fun gameTipsPerReward(): Int =
    firebaseRemoteConfig.getLong(RemoteConfigKey.GameTipsPerReward.key).toInt()

  companion object {
    private const val FETCH_INTERVAL = 60 * 60L
  }
}
