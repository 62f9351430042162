/*
 * Runs the notification workers, the time-change and legacy receivers and the push service against
 * the app's own Koin objects, then inspects the shadow NotificationManager, WorkManager's database
 * and the JobScheduler. Each worker run first cancels all posted notifications, then enqueues a
 * one-time request and spins the main looper until it finishes, so a check only sees what that run
 * posted. A posted notification is checked by its title and by the deeplink extra of its tap
 * intent. Rescheduled work is checked by the stored trigger time under its tag, compared with
 * NotificationTimeCalculator.
 */
package com.obnenor.lowpoly.notification

import android.app.Application
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.format.DateUtils
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.messaging.RemoteMessage
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.dailypic.DailyPicManager
import com.obnenor.lowpoly.dailypic.DailyPicNotificationService
import com.obnenor.lowpoly.dailypic.DailyPickNotificationWorker
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.incomplete.IncompleteArtWorker
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.unlock.UnlockNotificationWorker
import com.obnenor.subs.core.SubscriptionManager
import com.obnenor.subs.core.SubscriptionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.math.abs

/** Jobs 20 to 22 (daily picture, reminders, push messages), with the app's own objects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NotificationJobsTest {

    @get:Rule
    val start = AppStart()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val calculator = NotificationTimeCalculator()
    /**
     * Resolves from the global container the app started, so the test reads and writes the same
     * objects the workers get.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    @Before
    fun setUp() {
        // installed three days ago: past the remote config's premium lifetime, so unlock mode is on
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
            System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS
    }

    /**
     * Fetched again on each read from the system service.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Pushes a status into SubscriptionManager. The workers read that status to decide whether to
     * post.
     */
    private fun subscribe(subscribed: Boolean) = SubscriptionManager.updateSubscriptionStatus(SubscriptionStatus(subscribed))

    private fun runWorker(worker: Class<out ListenableWorker>) {
        // Clears earlier notifications, so a null lookup afterwards means this run posted nothing.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val wm = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(worker).build()
        // This waits only until the request is stored, not until it has run.
        wm.enqueue(request).result.get()
        val deadline = System.currentTimeMillis() + 10_000
        // Workers may post to the main thread, which Robolectric keeps paused, so the looper is
        // idled between polls. After ten seconds the loop stops and the assertion below fails on
        // the unfinished state.
        while (!wm.getWorkInfoById(request.id).get().state.isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A run that posts nothing must still end in SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(request.id).get().state)
    }

    /** Trigger times (epoch ms) of the work waiting under the tag. */
    private fun pending(tag: String): List<Long> {
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Only ENQUEUED entries count, so the finished request of the same tag is left out. A
        // single entry then means the worker scheduled exactly one next run.
        val ids = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }.map { it.id.toString() }
        // WorkManager's database refuses the main thread
        return Executors.newSingleThreadExecutor().submit(Callable {
            // The trigger of each stored spec is its period start plus its initial delay.
            ids.map { id -> specs.getWorkSpec(id)!!.let { spec -> spec.periodStartTime + spec.initialDelay } }
        }).get()
    }

    private fun assertPendingAt(tag: String, hour: Int, minute: Int) {
        val at = pending(tag)
        assertEquals(1, at.size)
        // Allows five seconds of difference, because the stored time and this fresh calculation
        // each read the clock at a different moment. For example, the daily picture's expected
        // time is the next 20:40, today or tomorrow.
        assertTrue(abs(at[0] - calculator.computeNextTriggerMillis(hour, minute)) < 5_000)
    }

    /** The intent a tap on the notification sends. */
    private fun contentIntent(id: Int): Intent =
        shadowOf(notifications.getNotification(id).contentIntent).savedIntent

    @Test
    fun dailyPictureIsALockedPaidArtAndItsWorkerPostsThe2040Notification() {
        val arts = koin<ArtRepository>()
        // Ids of the paid arts, taken from the first emission.
        val lockedPaid = arts.observePaidArts().blockingFirst().map { it.id }
        // the subscription status is delivered on the main thread, so the looper runs while it is waited for
        val picks = koin<DailyPicManager>().observeDailyPic().test()
        start.idleUntil { picks.valueCount() > 0 }
        val pic = picks.values().first().value!!
        picks.dispose()
        // The pick must be one of those paid arts and must also be stored in dailyPicId.
        assertTrue(pic.id in lockedPaid)
        assertEquals(pic.id, koin<GeneralPreferences>().dailyPicId.get())

        runWorker(DailyPickNotificationWorker::class.java)
        assertEquals(app.getString(R.string.daily_art_local_title), shadowOf(notifications.getNotification(1)).contentTitle)
        // The tap carries deeplink 2, which StartTest shows ending on the Library.
        assertEquals(2, contentIntent(1).getIntExtra("deeplink", 0))
        // The worker schedules its next run at 20:40 whether or not it posted.
        assertPendingAt("DailyPickNotificationWorker", 20, 40)

        // a premium user gets no daily picture
        subscribe(true)
        runWorker(DailyPickNotificationWorker::class.java)
        // Since runWorker cleared everything, null means the premium run posted nothing, yet it
        // still reschedules.
        assertNull(notifications.getNotification(1))
        assertPendingAt("DailyPickNotificationWorker", 20, 40)
    }

    @Test
    fun unlockWorkerPostsFreePicturesOnceInUnlockModeAndReschedulesUntilShown() {
        // For a premium user no unlock notification is posted, but the next run is still set for
        // 11:40.
        subscribe(true)
        runWorker(UnlockNotificationWorker::class.java)
        assertNull(notifications.getNotification(2))
        assertPendingAt("UnlockNotificationWorker", 11, 40)

        subscribe(false)
        runWorker(UnlockNotificationWorker::class.java)
        assertEquals(app.getString(R.string.free_pics_local_title), shadowOf(notifications.getNotification(2)).contentTitle)
        assertEquals(1, contentIntent(2).getIntExtra("deeplink", 0))
        // This flag is what keeps the run below from posting a second time.
        assertTrue(koin<GeneralPreferences>().unlockNotificationShown.get())

        runWorker(UnlockNotificationWorker::class.java)
        assertNull(notifications.getNotification(2))
    }

    @Test
    fun incompleteArtWorkerRemindsOfTheLatestStartedArtWhileTheAppIsNotInUseAndItsTapOpensTheArt() {
        // With no started art there is nothing to remind of, but the 17:40 run is still scheduled.
        runWorker(IncompleteArtWorker::class.java)
        assertNull(notifications.getNotification(4))
        assertPendingAt("IncompleteArtWorker", 17, 40)

        // After this change to animals_1's stored state, the worker has an art to remind of.
        koin<ArtRepository>().setArtState("animals_1", false).blockingAwait()
        runWorker(IncompleteArtWorker::class.java)
        assertEquals(app.getString(R.string.last_unfinished_art_local_title), shadowOf(notifications.getNotification(4)).contentTitle)
        assertPendingAt("IncompleteArtWorker", 17, 40)
        // Both tap intents are captured now, because every later runWorker cancels all
        // notifications.
        val reminder = contentIntent(4)
        runWorker(DailyPickNotificationWorker::class.java)
        val daily = contentIntent(1)

        // the reminder's tap opens its art in the game; the daily picture's tap then opens the Library
        start.grantConsent()
        // The reminder's saved intent is used directly as the launch intent.
        start.launch(reminder)
        assertEquals(Screen.Game, start.screen)
        assertEquals("animals_1", start.fragment!!.arguments!!.getString("art_id"))
        start.newIntent(daily)
        assertEquals(Screen.Library, start.screen)

        // no reminder while the app is in use
        runWorker(IncompleteArtWorker::class.java)
        assertNull(notifications.getNotification(4))
    }

    @Test
    fun timeChangeReschedulesTheDailyPictureAndUnlockWork() {
        // The receiver is called directly with a time-zone change, and that alone must reschedule
        // both kinds of work.
        TimeChangeReceiver().onReceive(app, Intent(Intent.ACTION_TIMEZONE_CHANGED))
        assertPendingAt("DailyPickNotificationWorker", 20, 40)
        assertPendingAt("UnlockNotificationWorker", 11, 40)
    }

    @Test
    fun receivedPushMessageIsShown() {
        // A message with a title and body in the keys RemoteMessage reads for its notification
        // part.
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Hello")
            putString("gcm.n.body", "New pictures")
        })
        FirebaseNotificationService().onMessageReceived(message)
        val posted = notifications.getNotification(3)
        assertEquals("Hello", shadowOf(posted).contentTitle)
        assertEquals("New pictures", shadowOf(posted).contentText)
        // Push taps carry deeplink 1, which opens the Library.
        assertEquals(1, contentIntent(3).getIntExtra("deeplink", 0))
    }

    @Test
    fun legacyReceiverEnqueuesTheMatchingServiceAndNothingForAdventure() {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // the app's own services (WorkManager keeps its jobs there too)
        val jobs = { scheduler.allPendingJobs.filter { it.service.className.startsWith("com.obnenor.lowpoly") } }
        // An Adventure type and a bare intent with no type must both schedule nothing.
        NotificationReceiver().onReceive(app, Intent().putNotificationType(NotificationType.Adventure))
        NotificationReceiver().onReceive(app, Intent())
        assertTrue(jobs().isEmpty())

        NotificationReceiver().onReceive(app, Intent().putNotificationType(NotificationType.DailyPic))
        // single() also fails if more than one app job is pending.
        val job = jobs().single()
        // The job id comes from the type's jobId, and the job runs DailyPicNotificationService.
        assertEquals(NotificationType.DailyPic.jobId, job.id)
        assertEquals(DailyPicNotificationService::class.java.name, job.service.className)
    }
}
