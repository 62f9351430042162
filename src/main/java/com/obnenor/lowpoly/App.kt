/*
 * The application entry point, which sets up process-wide services when the process starts.
 * onCreate runs on the main thread. It first touches WorkManager, then calls initDi, then runs a
 * fixed list of module initializers one after another. Because the class is a
 * Configuration.Provider, WorkManager takes its settings from getWorkManagerConfiguration.
 */
package com.obnenor.lowpoly

import android.app.Application
import com.obnenor.lowpoly.ads.initPremiumManager
import com.obnenor.lowpoly.ads.initSessionCounter
import com.obnenor.lowpoly.analytics.initFabric
import com.obnenor.lowpoly.analytics.initFacebookManager
import com.obnenor.lowpoly.analytics.initFlurryManager
import com.obnenor.lowpoly.analytics.session.initSessionEventTracker
import com.obnenor.lowpoly.data.db.initBundledContent
import com.obnenor.lowpoly.data.db.initDatabase
import com.obnenor.lowpoly.remoteconfig.initRemoteConfig
import com.obnenor.lowpoly.dailypic.initDailyPicManager
import com.obnenor.lowpoly.di.initDi
import com.obnenor.lowpoly.incomplete.initIncompleteArtManager
import com.obnenor.lowpoly.notification.initNotifier
import com.obnenor.lowpoly.audio.initMusicPlayer
import com.obnenor.lowpoly.audio.initSoundPlayer
import com.obnenor.lowpoly.support.initActivityTracker
import com.obnenor.lowpoly.unlock.initUnlockManager
import androidx.work.Configuration
import androidx.work.WorkManager

class App : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()

        // init early modules
        initEarly()

        // initialize dependency
        initDi()

        initLate()

        // Each initializer below runs synchronously in this order, so one that needs another must
        // stay after it.
        initFabric()
        initActivityTracker()
        initDatabase()
        initBundledContent()
        initSessionCounter()
        initFacebookManager()
        initFlurryManager()
        initRemoteConfig()
        initPremiumManager()
        initMusicPlayer()
        initSoundPlayer()
        initNotifier()
        initDailyPicManager()
        initUnlockManager()
        initIncompleteArtManager()
        initSessionEventTracker()
    }

    /**
     * The library manifests are not merged, so WorkManager is initialised by the app (initEarly),
     * once per process, with this configuration.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    private fun initLate() {

    }

    private fun initEarly() {
        // Getting the instance makes WorkManager initialize now. Because App is a
        // Configuration.Provider, it uses the default configuration from
        // getWorkManagerConfiguration.
        WorkManager.getInstance(this)

    }
}
