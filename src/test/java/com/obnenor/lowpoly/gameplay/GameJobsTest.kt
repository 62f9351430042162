package com.obnenor.lowpoly.gameplay

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock
import android.os.Vibrator
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.tapArt
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.audio.MusicPlayer
import com.obnenor.lowpoly.audio.SoundPlayer
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.game.drag.DragView
import com.obnenor.lowpoly.game.drag.ShapesBar
import com.obnenor.lowpoly.game.graphic.core.PolyView
import com.obnenor.lowpoly.hintdialog.HintDialog
import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.vibro.PolyVibrator
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The game's jobs from the app's start: playing an art, hints, the tutorial and the settings the
 * game's sound, music and vibration follow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GameJobsTest {

    @get:Rule
    val start = AppStart()

    private inline fun <reified T : Any> get(): T = GlobalContext.get().koin.get()

    private val prefs get() = get<GeneralPreferences>()

    private fun <T : View> screenView(id: Int): T = start.fragment!!.requireView().findViewById(id)

    private val bar get() = screenView<ShapesBar>(R.id.shapesBar)

    private fun barOrders() = bar.children.map { it.findViewById<TextView>(R.id.label).text.toString().toInt() }.toList()

    /** Waits for the screen's picture and its shapes bar. */
    private fun awaitShapes(count: Int) {
        start.idleUntil { start.fragment?.view != null && bar.childCount == count }
        start.idle(2)
    }

    private fun content(): PolyContent = (start.fragment as GameFragment).presenter.getPolyContent().value!!

    /** Where the shape numbered [order] belongs, in the drag layer's coordinates. */
    private fun placeOf(order: Int, image: PolyImage): PointF {
        val matrix = DragView::class.java.getDeclaredField("imageMatrix").apply { isAccessible = true }
            .get(screenView<DragView>(R.id.dragView)) as Matrix
        val bounds = RectF()
        matrix.mapRect(bounds, image.shapes.single { it.order == order }.bounds)
        return PointF(bounds.centerX(), bounds.centerY())
    }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0).also { it.source = InputDevice.SOURCE_TOUCHSCREEN })
    }

    /**
     * A finger takes the bar's shape numbered [order] upwards out of the bar and lets go at [to]
     * (drag layer coordinates), or where it picked the shape up when [to] is null.
     */
    private fun drag(order: Int, to: PointF?) {
        val item = bar.children.single { it.findViewById<TextView>(R.id.label).text == "$order" }
        val x = item.x + item.width / 2f
        val y = item.y + item.height / 2f
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_MOVE, x, y - 20)
        start.idle()
        val drop = to?.let { PointF(it.x - bar.x, it.y - bar.y) } ?: PointF(x, y - 20)
        touch(MotionEvent.ACTION_MOVE, drop.x, drop.y)
        touch(MotionEvent.ACTION_UP, drop.x, drop.y)
        start.idle(2)
    }

    private val history get() = screenView<PolyView>(R.id.polyView).history

    /** The steps of animals_1 saved in its history. */
    private fun savedSteps() = get<HistoryRepository>().observeHistory("animals_1").blockingFirst().value!!.steps

    @Test
    fun shapeDroppedOnItsPlaceFillsAndIsSavedElsewhereReturnsAndTheLastOneOpensSharing() {
        prefs.tutorialShown.set(true)
        start.launchToLibrary()
        start.tapArt("animals_1")
        assertEquals(Screen.Game, start.screen)
        awaitShapes(4)
        val image = content().image

        // Dropped at the top of the screen, away from its place: it goes back to the bar (the bar
        // may have to be scrolled to show it) and the drag layer is free for the next shape.
        val lowest = image.shapes.maxByOrNull { it.bounds.top }!!
        drag(lowest.order, PointF(bar.width / 2f, 5f))
        assertEquals(emptyList<Int>(), history)
        val dragLayer = screenView<DragView>(R.id.dragView)
        start.idleUntil { dragLayer.isOver() }
        assertTrue(dragLayer.isOver())
        assertEquals(4, bar.shapesCount)

        val first = image.shapes.first { it != lowest && it.order in barOrders() }
        drag(first.order, placeOf(first.order, image))
        assertEquals(listOf(first.id), history)
        assertFalse(first.order in barOrders())

        // Leaving saves the progress; the art opens again with that shape filled.
        start.activity.onBackPressed()
        start.idle()
        assertEquals(Screen.Library, start.screen)
        assertEquals(listOf(first.id), savedSteps())

        start.tapArt("animals_1")
        awaitShapes(3)
        // One shape after another, each once the bar has settled from the last.
        repeat(3) { placed ->
            val order = barOrders().first()
            drag(order, placeOf(order, image))
            start.idleUntil { start.screen == Screen.Sharing || bar.childCount == 2 - placed }
        }
        start.idleUntil { start.screen == Screen.Sharing }

        assertEquals(Screen.Sharing, start.screen)
        assertTrue(get<ArtRepository>().getArt("animals_1").blockingFirst().value!!.isComplete)
        assertEquals(4, savedSteps().size)
    }

    @Test
    fun hintPlacesTheShapeAndWithNoneLeftTheDialogsVideoAddsHints() {
        prefs.tutorialShown.set(true)
        prefs.getHintsCountPref().set(1)
        start.launchToLibrary()
        start.tapArt("animals_1")
        awaitShapes(4)
        val hintCount = screenView<TextView>(R.id.hintCount)
        assertEquals("1", hintCount.text)

        // Let go over the hint zone: a hint is spent and the shape is put on its place.
        val first = barOrders().first()
        drag(first, null)
        start.idleUntil { history!!.isNotEmpty() }
        assertEquals("0", hintCount.text)
        assertEquals(listOf(content().image.shapes.single { it.order == first }.id), history)

        // None left: the shape goes back and the hint dialog offers a video.
        val second = barOrders().first()
        drag(second, null)
        assertTrue(second in barOrders())
        val hintDialog = { start.fragment!!.childFragmentManager.findFragmentByTag("HintDialog") as HintDialog? }
        start.idleUntil { hintDialog() != null }
        hintDialog()!!.requireView().findViewById<View>(R.id.playBtn).performClick()
        val reward = get<RemoteConfigManager>().gameTipsPerReward()
        start.idleUntil { hintCount.text == "$reward" }

        assertTrue(reward > 0)
        assertEquals("$reward", hintCount.text)
        assertEquals(reward, prefs.getHintsCountPref().get())
    }

    @Test
    fun tutorialHeartAssembledThenNextOpensTheChosenArtAndTheTutorialIsShown() {
        start.launchToLibrary()
        start.tapArt("animals_1")
        assertEquals(Screen.Tutorial, start.screen)
        awaitShapes(4)
        val image = get<ArtPreviewRepository>().loadHeartPreview().blockingFirst().image

        for (order in barOrders()) drag(order, placeOf(order, image))
        start.idleUntil { start.texts().contains("Next") }
        start.click("Next")

        assertEquals(Screen.Game, start.screen)
        assertEquals("animals_1", (start.fragment as GameFragment).presenter.artId)
        assertTrue(prefs.tutorialShown.get())
        // The tutorial left the back stack: back returns to the Library.
        start.activity.onBackPressed()
        start.idle()
        assertEquals(Screen.Library, start.screen)
    }

    /** A game of animals_1 with one shape placed; returns that shape's id. */
    private fun gameWithOneShape(): Int {
        prefs.tutorialShown.set(true)
        start.launchToLibrary()
        start.tapArt("animals_1")
        awaitShapes(4)
        val image = content().image
        val order = barOrders().first()
        drag(order, placeOf(order, image))
        return image.shapes.single { it.order == order }.id
    }

    @Test
    fun shareSavesTheProgressAndOpensSharing() {
        val id = gameWithOneShape()
        screenView<View>(R.id.shareBtn).performClick()
        start.idleUntil { start.screen != Screen.Game }

        assertEquals(Screen.Sharing, start.screen)
        assertEquals(listOf(id), savedSteps())
    }

    @Test
    fun aSaveThatFailsOnBackOrOnStopLeavesTheGameOpenAndCrashesNothing() {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        gameWithOneShape()
        // The database's file can no longer be written.
        File(RuntimeEnvironment.getApplication().filesDir, "poly.realm.tmp").mkdirs()

        screenView<View>(R.id.backBtn).performClick()
        start.idle()
        assertEquals(Screen.Game, start.screen)
        // The screen stops (the app goes to the background) and saves again.
        start.newSession()

        assertEquals(Screen.Game, start.screen)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun tutorialLeftForThePaywallAndBackShowsItsPictureAndItsSuccessAgain() {
        start.launchToLibrary()
        start.tapArt("animals_1")
        awaitShapes(4)
        val image = get<ArtPreviewRepository>().loadHeartPreview().blockingFirst().image
        for (order in barOrders()) drag(order, placeOf(order, image))
        start.idleUntil { start.texts().contains("Next") }

        // The fourth session opens with the paywall over the tutorial; closing it returns.
        repeat(3) { start.newSession() }
        assertEquals(Screen.Premium, start.screen)
        start.activity.onBackPressed()
        awaitShapes(4)

        assertEquals(Screen.Tutorial, start.screen)
        assertEquals(4, bar.childCount)
        assertTrue(start.texts().contains("Next"))
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    @Test
    fun settingsSwitchesStoreTheFlagsAndThePlayersAndVibratorFollow() {
        start.launchToLibrary()
        start.activity.findViewById<BottomNavigationView>(R.id.bottomBar).selectedItemId = R.id.navigation_settings
        start.idle()
        assertEquals(2, start.activity.findViewById<ViewPager>(R.id.navigationPager).currentItem)
        val sound = get<SoundPlayer>()
        val music = get<MusicPlayer>()
        val vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertNotNull(field(sound, "soundPool"))
        assertNotNull(field(music, "player"))
        // The three switches, then what the flags, the sound and music players and the vibrator do.
        fun toggleAll(): List<Boolean> {
            for (id in listOf(R.id.soundBtn, R.id.musicBtn, R.id.vibrationBtn)) start.activity.findViewById<CompoundButton>(id).performClick()
            start.idle()
            get<PolyVibrator>().vibrate()
            return listOf(prefs.isSoundEnabled.get(), prefs.isMusicEnabled.get(), prefs.vibro.get(),
                field(sound, "soundPool") != null, field(music, "player") != null, vibrator.isVibrating)
        }
        assertEquals(List(6) { false }, toggleAll())
        assertEquals(List(6) { true }, toggleAll())
    }
}
