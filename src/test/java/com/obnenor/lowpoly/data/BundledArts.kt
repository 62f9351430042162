package com.obnenor.lowpoly.data

import android.app.Application
import app.gdpr.GdprConsent
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.FabricManager
import com.obnenor.lowpoly.analytics.FacebookManager
import com.obnenor.lowpoly.analytics.FlurryManager
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.db.initDatabase
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.rx.RxRealm
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

/**
 * The database seeded with the bundled content, as the app's start leaves it, and the arts
 * repository over it. Writes, single reads and the seeding chain run on the test thread until the
 * test resets RxJavaPlugins.
 */
internal fun Application.bundledArts(): Pair<RxRealm, ArtRepository> {
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    initDatabase()
    val rxRealm = RxRealm()
    val arts = ArtRepository(this, rxRealm, Analytics(FacebookManager(this, GdprConsent(this)), FabricManager(this), FlurryManager(this)))
    BundledContentInitializer(this, arts).startObserving()
    return rxRealm to arts
}
