package com.obnenor.lowpoly

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkManagerImpl
import app.gdpr.GdprConsent
import app.lifecycle.AppLifecycleTracker
import com.obnenor.lowpoly.main.MainActivity
import com.obnenor.lowpoly.router.Screen
import com.obnenor.subs.core.SubscriptionManager
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts the app as its launcher does (tests run it with `@Config(application = App::class)`), and
 * after each test leaves the JVM as a new process would find it: Robolectric gives every test a new
 * `App`, but Koin, WorkManager and the process-wide objects keep their statics.
 */
class AppStart : TestWatcher() {

    private var controller: ActivityController<MainActivity>? = null

    val activity: MainActivity get() = controller!!.get()

    val screen: Screen? get() = activity.navigator.router.currentScreen

    val fragment: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.fragment)

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return activity
    }

    /** An intent to the running activity, as a notification's tap delivers it. */
    fun newIntent(intent: Intent) {
        controller!!.newIntent(intent)
        idle()
    }

    /** Consent given earlier, as on any start after the first. */
    fun grantConsent() = GlobalContext.get().koin.get<GdprConsent>().grant()

    /** A first start with consent given earlier: the first session's paywall, closed over the Library. */
    fun launchToLibrary() {
        grantConsent()
        launch()
        assertEquals(Screen.Premium, screen)
        activity.onBackPressed()
        idle()
    }

    /** Runs the main looper (and the clock) while background work posts back to it. */
    fun idle(seconds: Long = 1) {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 100))
            Thread.sleep(20)
        }
    }

    /** A configuration change: the activity is destroyed and created again from its saved state. */
    fun recreate() {
        controller!!.recreate()
        idle()
    }

    /** Idles until [condition] holds, for up to twenty seconds (a loaded machine is slow). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) idle()
    }

    /** Leaves the app for longer than the session gap and comes back. */
    fun newSession() {
        controller!!.pause().stop()
        idle(3)
        controller!!.restart().resume()
        idle()
    }

    /** The shown view whose text is [text]. */
    fun view(text: String): View = views().single { it.isShown && (it as? TextView)?.text?.toString() == text }

    fun texts(): List<String> = views().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    fun click(text: String) {
        view(text).performClick()
        idle()
    }

    private fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Every fragment of the activity, at any depth. */
    fun fragments(): List<Fragment> = activity.supportFragmentManager.fragments.flatMap { it.withChildren() }

    private fun Fragment.withChildren(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.withChildren() }

    override fun finished(description: Description) {
        controller?.pause()?.stop()?.destroy()
        reset()
    }

    companion object {
        fun reset() {
            stopKoin()
            RxJavaPlugins.reset()
            // WorkManager's threads would reach this test's databases after Robolectric has closed them
            WorkManagerImpl.getInstance()?.configuration?.run {
                listOf(executor, taskExecutor).forEach { (it as ExecutorService).run { shutdown(); awaitTermination(5, TimeUnit.SECONDS) } }
            }
            WorkManagerImpl.setDelegate(null)
            static(WorkManagerImpl::class.java, "sDefaultInstance", null)
            static(AppLifecycleTracker::class.java, "app", null)
            static(AppLifecycleTracker::class.java, "startedCount", 0)
            static(AppLifecycleTracker::class.java, "state", enumValueOf("Stopped", "app.lifecycle.LifecycleState"))
            static(SubscriptionManager::class.java, "app", null)
            static(SubscriptionManager::class.java, "subscriptionStatus", null)
            // the earlier applications' subscribers would hear this test's sessions and purchases
            dropObservers(AppLifecycleTracker::class.java, "stateSubject")
            dropObservers(SubscriptionManager::class.java, "statusSubject")
            dropObservers(SubscriptionManager::class.java, "eventSubject")
        }

        @Suppress("UNCHECKED_CAST")
        private fun dropObservers(owner: Class<*>, name: String) {
            val subject = owner.getDeclaredField(name).apply { isAccessible = true }.get(null)
            val empty = subject.javaClass.getDeclaredField("EMPTY").apply { isAccessible = true }.get(null)
            val observers = subject.javaClass.getDeclaredField("subscribers").apply { isAccessible = true }.get(subject)
            (observers as AtomicReference<Any?>).set(empty)
        }

        private fun static(type: Class<*>, name: String, value: Any?) =
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

        private fun enumValueOf(name: String, type: String): Any =
            Class.forName(type).enumConstants.single { (it as Enum<*>).name == name }
    }
}
