package com.obnenor.lowpoly

import android.app.Application
import com.obnenor.lowpoly.ads.initPremiumManager
import com.obnenor.lowpoly.ads.initSessionCounter
import com.obnenor.lowpoly.analytics.initFabric
import com.obnenor.lowpoly.analytics.initFacebookManager
import com.obnenor.lowpoly.analytics.initFlurryManager
import com.obnenor.lowpoly.analytics.session.initSessionEventTracker
import com.obnenor.lowpoly.art.data.initBundledContent
import com.obnenor.lowpoly.art.data.initDatabase
import com.obnenor.lowpoly.config.initRemoteConfig
import com.obnenor.lowpoly.dailypic.initDailyPicManager
import com.obnenor.lowpoly.di.DiModules
import com.obnenor.lowpoly.incomplete.initIncompleteArtManager
import com.obnenor.lowpoly.notification.initNotifier
import com.obnenor.lowpoly.settings.audio.initMusicPlayer
import com.obnenor.lowpoly.settings.audio.initSoundPlayer
import com.obnenor.lowpoly.support.initActivityTracker
import com.obnenor.lowpoly.unlock.initUnlockManager

class App : Application() {

    /**
     * Runs once per process on the main thread before any activity, so slow work here delays the
     * first screen.
     */
    override fun onCreate() {
        super.onCreate()

        // init early modules
        initEarly()

        // initialize dependency
        DiModules.initDi(this)

        // Dependency injection is set up above, before any of the init calls that follow.
        initLate()

        // These run strictly in the listed order. The database comes before bundled content, and
        // the session tracker starts last, after every other manager.
        initFabric(this)
        initActivityTracker(this)
        initDatabase(this)
        initBundledContent(this)
        initSessionCounter(this)
        initFacebookManager(this)
        initFlurryManager(this)
        initRemoteConfig(this)
        initPremiumManager(this)
        initMusicPlayer(this)
        initSoundPlayer(this)
        initNotifier(this)
        initDailyPicManager(this)
        initUnlockManager(this)
        initIncompleteArtManager(this)
        initSessionEventTracker(this)
    }

    private fun initLate() {

    }

    private fun initEarly() {

    }
}
