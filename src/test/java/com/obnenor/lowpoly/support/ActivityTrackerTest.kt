/*
 * Tests ActivityTracker by registering it on the Robolectric application before each test and then
 * driving activities through their lifecycle with Robolectric controllers. The first test
 * subscribes to the created, foreground and resumed streams, checks that each emits the current
 * state at once when asked to, and follows one activity from setup to destroy. The second uses a
 * framework Activity, which counts as started but not as the own resumed activity. It also shows
 * that startedStream completes on going to the background unless it is subscribed with
 * untilReleased.
 */
package com.obnenor.lowpoly.support

import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Declared in the test's own package; the tracker reports it as resumed own, unlike the plain
 * framework Activity in the second test.
 */
class OwnActivity : Activity()

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityTrackerTest {

    private val tracker = ActivityTracker()

    @Before
    fun register() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
    }

    @Test
    fun streamsEmitTheCurrentStateAtOnceAndFollowTheActivities() {
        val created = tracker.createdStream(true).test()
        val foreground = tracker.observeIsForeground(true).test()
        val resumed = tracker.observeResumed(true).test()
        // Passing false emits only changes: nothing on subscribing, then true and false as the
        // activity comes and goes.
        val changesOnly = tracker.observeIsForeground(false).test()
        created.assertValues(false)
        foreground.assertValues(false)
        resumed.assertValues(false)
        changesOnly.assertNoValues()

        val controller = Robolectric.buildActivity(OwnActivity::class.java).setup()
        assertTrue(tracker.isStarted())
        assertTrue(tracker.isResumedOwn)
        // A late subscriber gets the state as it is now.
        tracker.startedStream(untilReleased = true).test().assertValues(true).assertNotComplete()

        controller.pause().stop()
        assertFalse(tracker.isStarted())
        assertFalse(tracker.isResumedOwn)
        controller.destroy()

        created.assertValues(false, true, false)
        foreground.assertValues(false, true, false)
        resumed.assertValues(false, true, false)
        changesOnly.assertValues(true, false)
    }

    @Test
    fun anotherPackagesActivityIsNotOwnAndStartedStreamEndsWithTheForegroundUnlessHeld() {
        val held = tracker.startedStream(untilReleased = true).test()
        val released = tracker.startedStream().test()
        released.assertValues(false).assertComplete()

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(tracker.isStarted())
        assertFalse(tracker.isResumedOwn)

        val untilBackground = tracker.startedStream().test()
        controller.pause().stop()
        untilBackground.assertValues(true, false).assertComplete()
        held.assertValues(false, true, false).assertNotComplete()
        assertEquals(1, released.valueCount())
    }
}
