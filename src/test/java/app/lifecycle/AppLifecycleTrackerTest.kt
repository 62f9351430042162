package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.obnenor.lowpoly.AppStart
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLifecycleTrackerTest {

    @After
    fun tearDown() = AppStart.reset()

    // One test: the tracker is an object that registers with the first application only.
    @Test
    fun sessionStartsOnResumeAndStopsTwoSecondsAfterTheLastActivityStops() {
        AppLifecycleTracker.instance.start(RuntimeEnvironment.getApplication())
        val session = AppLifecycleTracker.observeSessionStateChange().test()
        val looper = shadowOf(Looper.getMainLooper())

        val first = Robolectric.buildActivity(Activity::class.java).setup()
        session.assertValues(true)

        // Leaving and coming back within the 2 s is no new session.
        first.pause().stop()
        looper.idleFor(Duration.ofMillis(1900))
        first.restart().resume()
        looper.idleFor(Duration.ofSeconds(5))
        session.assertValues(true)

        first.pause().stop()
        looper.idleFor(Duration.ofMillis(1900))
        session.assertValues(true)
        looper.idleFor(Duration.ofMillis(200))
        session.assertValues(true, false)

        // Starting alone is not yet a session: it begins on resume.
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        session.assertValues(true, false)
        second.resume()
        session.assertValues(true, false, true)
    }
}
