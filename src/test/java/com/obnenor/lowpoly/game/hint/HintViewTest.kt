/*
 * Checks the hint zone's timing on Robolectric's paused main looper, which the test moves forward
 * by hand with idleFor. A scheduled show must not have run after 100 ms but must have run after
 * 200 ms. A hide after that settles to INVISIBLE within 300 ms, and a hide before the delay
 * cancels the pending show. A separate case checks that HintCountCombiner turns a premium flag
 * into Int.MAX_VALUE and otherwise passes the stored count through.
 */
package com.obnenor.lowpoly.game.hint

import android.app.Application
import android.os.Looper
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.obnenor.lowpoly.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The hint drop zone of the game screen: it appears 150 ms after a drag starts and goes when the
 * drag ends; premium players see no hint count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HintViewTest {

    /**
     * Builds the view directly and adds the animation child under R.id.hintAnimation; it starts
     * INVISIBLE, the same state the assertions expect after a hide.
     */
    private fun inflateHintView(): HintView {
        val context = RuntimeEnvironment.getApplication()
        return HintView(context).apply {
            visibility = View.INVISIBLE
            addView(LottieAnimationView(context).apply { id = R.id.hintAnimation })
        }
    }

    @Test
    fun showsOnlyAfterTheDelayAndHidesWhenTheDragEnds() {
        val hintView = inflateHintView()

        hintView.scheduleShow()
        // Two 100 ms steps straddle the show delay: nothing is shown after the first, and after
        // the second (200 ms in all) the show has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(hintView.isHintShown())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(hintView.isHintShown())
        assertEquals(View.VISIBLE, hintView.visibility)

        hintView.hideAnimated()
        // Waits 300 ms so the animated hide has settled before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(hintView.isHintShown())
        assertEquals(View.INVISIBLE, hintView.visibility)
    }

    @Test
    fun dragEndingBeforeTheDelayCancelsTheShow() {
        val hintView = inflateHintView()

        hintView.scheduleShow()
        // Hiding before the looper has run must drop the pending show; 500 ms is well past the
        // delay, so a show that survived would have made the view visible.
        hintView.hideAnimated()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertFalse(hintView.isHintShown())
        assertEquals(View.INVISIBLE, hintView.visibility)
    }

    @Test
    fun premiumShowsUnlimitedHintsElseTheStoredCount() {
        val combiner = HintCountCombiner<Int, Boolean, Int>()

        // When premium is true the stored count is ignored: 0 with true still gives Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, combiner.apply(0, true))
        assertEquals(4, combiner.apply(4, false))
    }
}
