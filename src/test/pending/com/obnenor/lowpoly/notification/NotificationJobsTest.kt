// PENDING (not compiled: src/test/pending is no test root). The job tests of unlock/, dailypic/,
// incomplete/ and notification/, run and passing in a scratch build against stand-ins of the classes
// that are still out of the build: PremiumManager (here a fake whose `subscribed` subject is the
// subscription status), MainActivity (an empty activity), ArtRepository/BundledContentInitializer
// (data, in as they are). They move to src/test/java once PremiumManager, MainActivity and
// ArtRepository compile; then build PremiumManager for real and set the subscription through the
// billing stand-in (a test's own purchase) instead of `subscribed`.
package com.obnenor.lowpoly.notification

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.gdpr.GdprConsent
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.ads.PremiumManager
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.analytics.FabricManager
import com.obnenor.lowpoly.analytics.FacebookManager
import com.obnenor.lowpoly.analytics.FlurryManager
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.dailypic.DailyPicNotificationService
import com.obnenor.lowpoly.dailypic.DailyPickNotificationWorker
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.db.initDatabase
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.debug.settings.StubDebugSettings
import com.obnenor.lowpoly.incomplete.IncompleteArtManager
import com.obnenor.lowpoly.incomplete.IncompleteArtWorker
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.support.ActivityTracker
import com.obnenor.lowpoly.support.PackageChecker
import com.obnenor.lowpoly.unlock.UnlockManager
import com.obnenor.lowpoly.unlock.UnlockNotificationWorker
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val subscribed = BehaviorSubject.createDefault(false)
    private val tracker = ActivityTracker()
    private val calculator = NotificationTimeCalculator()
    private lateinit var prefs: GeneralPreferences
    private lateinit var arts: ArtRepository
    private lateinit var daily: DailyPicManager
    private lateinit var unlock: UnlockManager

    @Before
    fun setUp() {
        // realm reads and writes run on the test thread (the 10 min unlock tick keeps its own)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        app.initDatabase()
        arts = ArtRepository(app, RxRealm(), Analytics(FacebookManager(app, GdprConsent(app)), FabricManager(app), FlurryManager(app)))
        BundledContentInitializer(app, arts).startObserving()
        FirebaseApp.initializeApp(app)
        val remoteConfig = RemoteConfigManager()
        WorkManager.initialize(app, Configuration.Builder().build())
        prefs = GeneralPreferences(app)
        val notifier = Notifier(app).apply { ensureChannel() }
        val premium = PremiumManager(subscribed)
        daily = DailyPicManager(arts, prefs, remoteConfig, notifier, premium, calculator)
        unlock = UnlockManager(remoteConfig, premium, PackageChecker(app), notifier, prefs, arts, StubDebugSettings(), calculator, tracker)
        val incomplete = IncompleteArtManager(calculator, notifier, arts, tracker)
        startKoin { modules(listOf(module { single { daily }; single { unlock }; single { incomplete }; single { notifier } })) }
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        // WorkManager keeps its instance in statics; each test's application gets a new one
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun runWorker(worker: Class<out ListenableWorker>) {
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val wm = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(worker).build()
        wm.enqueue(request).result.get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!wm.getWorkInfoById(request.id).get().state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(request.id).get().state)
    }

    /** Trigger times (epoch ms) of the work waiting under the tag. */
    private fun pending(tag: String): List<Long> {
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        val ids = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }.map { it.id.toString() }
        // WorkManager's database refuses the main thread
        return Executors.newSingleThreadExecutor().submit(Callable {
            ids.map { id -> specs.getWorkSpec(id)!!.let { spec -> spec.periodStartTime + spec.initialDelay } }
        }).get()
    }

    private fun assertPendingAt(tag: String, hour: Int, minute: Int) {
        val at = pending(tag)
        assertEquals(1, at.size)
        assertTrue(abs(at[0] - calculator.computeNextTriggerMillis(hour, minute)) < 5_000)
    }

    private fun deepLink(id: Int): Intent =
        shadowOf(notifications.getNotification(id).contentIntent).savedIntent

    @Test
    fun dailyPictureIsALockedPaidArtAndItsWorkerPostsThe2040NotificationWithDeepLink2() {
        val lockedPaid = arts.observePaidArts().blockingFirst().map { it.id }
        val pic = daily.observeDailyPic().blockingFirst().value!!
        assertTrue(pic.id in lockedPaid)
        assertEquals(pic.id, prefs.dailyPicId.get())

        runWorker(DailyPickNotificationWorker::class.java)
        val posted = notifications.getNotification(1)
        assertEquals(app.getString(R.string.daily_art_local_title), shadowOf(posted).contentTitle)
        assertEquals(2, deepLink(1).getIntExtra("deeplink", 0))
        assertPendingAt("DailyPickNotificationWorker", 20, 40)

        // the rewarded unlock of the picture unlocks it; a premium user gets no daily picture
        daily.refreshCurrentPic()
        assertEquals(PurchaseType.Unlocked, arts.getArt(pic.id).blockingFirst().value!!.status)
        subscribed.onNext(true)
        runWorker(DailyPickNotificationWorker::class.java)
        assertNull(notifications.getNotification(1))
        assertPendingAt("DailyPickNotificationWorker", 20, 40)
    }

    @Test
    fun unlockWorkerPostsFreePicturesOnceInUnlockModeAndReschedulesUntilShown() {
        subscribed.onNext(true)
        runWorker(UnlockNotificationWorker::class.java)
        assertNull(notifications.getNotification(2))
        assertPendingAt("UnlockNotificationWorker", 11, 40)

        subscribed.onNext(false)
        runWorker(UnlockNotificationWorker::class.java)
        assertEquals(app.getString(R.string.free_pics_local_title), shadowOf(notifications.getNotification(2)).contentTitle)
        assertEquals(1, deepLink(2).getIntExtra("deeplink", 0))
        assertTrue(prefs.unlockNotificationShown.get())

        runWorker(UnlockNotificationWorker::class.java)
        assertNull(notifications.getNotification(2))
    }

    @Test
    fun incompleteArtWorkerRemindsOfTheLatestStartedArtWhileNoActivityIsStarted() {
        runWorker(IncompleteArtWorker::class.java)
        assertNull(notifications.getNotification(4))
        assertPendingAt("IncompleteArtWorker", 17, 40)

        arts.setArtState("animals_1", false).blockingAwait()
        runWorker(IncompleteArtWorker::class.java)
        assertEquals(3, deepLink(4).getIntExtra("deeplink", 0))
        assertEquals("animals_1", deepLink(4).getStringExtra("art_id"))
        assertPendingAt("IncompleteArtWorker", 17, 40)

        tracker.onActivityStarted(Activity())
        runWorker(IncompleteArtWorker::class.java)
        assertNull(notifications.getNotification(4))
    }

    @Test
    fun timeChangeReschedulesTheDailyPictureAndUnlockWork() {
        TimeChangeReceiver().onReceive(app, Intent(Intent.ACTION_TIMEZONE_CHANGED))
        assertPendingAt("DailyPickNotificationWorker", 20, 40)
        assertPendingAt("UnlockNotificationWorker", 11, 40)
    }

    @Test
    fun receivedPushMessageIsShown() {
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Hello")
            putString("gcm.n.body", "New pictures")
        })
        FirebaseNotificationService().onMessageReceived(message)
        val posted = notifications.getNotification(3)
        assertEquals("Hello", shadowOf(posted).contentTitle)
        assertEquals("New pictures", shadowOf(posted).contentText)
        assertEquals(1, deepLink(3).getIntExtra("deeplink", 0))
    }

    @Test
    fun legacyReceiverEnqueuesTheMatchingServiceAndNothingForAdventure() {
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        NotificationReceiver().onReceive(app, Intent().putNotificationType(NotificationType.Adventure))
        NotificationReceiver().onReceive(app, Intent())
        assertTrue(jobs.allPendingJobs.isEmpty())

        NotificationReceiver().onReceive(app, Intent().putNotificationType(NotificationType.DailyPic))
        val job = jobs.allPendingJobs.single()
        assertEquals(NotificationType.DailyPic.jobId, job.id)
        assertEquals(DailyPicNotificationService::class.java.name, job.service.className)
    }
}
