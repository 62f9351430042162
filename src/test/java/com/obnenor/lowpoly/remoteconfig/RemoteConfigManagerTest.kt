/*
 * Checks, with a bare Application under Robolectric, that a RemoteConfigManager built by Koin
 * reports its default values after a remote fetch that does not succeed. The test starts Koin with
 * the manager as a single, runs the app's initRemoteConfig, then subscribes to the manager's
 * updates and pumps the main looper until a value arrives, because the fetch completion is posted
 * there. It then expects exactly one true, a fetch status other than success, a one-hour minimum
 * fetch interval, and each getter at its expected default.
 */
package com.obnenor.lowpoly.remoteconfig

import android.app.Application
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigManagerTest {

    @After
    fun tearDown() {
        // Koin's global context would otherwise keep this test's modules, and a later startKoin in
        // the same process would fail because Koin is already started.
        stopKoin()
    }

    @Test
    fun gettersReadTheDefaultsAndAFailedFetchKeepsThem() {
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            androidContext(app)
            modules(listOf(module { single { RemoteConfigManager() } }))
        }
        app.initRemoteConfig()
        val manager = app.get<RemoteConfigManager>()
        val updates = manager.updates.test()

        // the fetch started at construction fails (placeholder project: Firebase refuses its API key
        // before going online); the completion is posted to the main looper
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 seconds. Each idle runs the main-looper tasks already posted, and the
        // sleep gives the fetch's background work time to post its completion.
        while (updates.valueCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        updates.assertValues(true)
        assertNotEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS, FirebaseRemoteConfig.getInstance().info.lastFetchStatus)
        // values may be fetched again after an hour
        assertEquals(3600L, FirebaseRemoteConfig.getInstance().info.configSettings.minimumFetchIntervalInSeconds)

        assertEquals(10, manager.interstitialCooldown)
        assertEquals(6, manager.interstitialsPerSession)
        assertTrue(manager.isShowInterstitialOnSessionStart)
        assertTrue(manager.isShowInterstitialOnArtPick)
        assertTrue(manager.isShowInterstitialOnGalleryOpen)
        assertEquals(3, manager.sessionsPerSubscription)
        assertEquals(SubscriptionScreen.Rocket, manager.subscriptionScreen)
        assertEquals(3, manager.premiumLifetimeDays)
        assertTrue(manager.isContentRewardingEnabled)
        assertEquals(24L, manager.getDailyFreePicInterval())
        assertEquals(3, manager.gameTipsPerReward())
        assertTrue(manager.showUnicornPromoCard && manager.showBatiqPromoCard && manager.showWallpapersPromoCard)
    }
}
