package com.obnenor.lowpoly.share

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.provider.MediaStore
import android.view.Surface
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.children
import com.obnenor.lowpoly.App
import com.obnenor.lowpoly.AppStart
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.tapArt
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.preview.export.VideoEncoder
import com.obnenor.lowpoly.router.Screen
import com.obnenor.lowpoly.sharing.view.PolyMovieView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The Sharing screen's job from the app's start, for an art completed earlier.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SharingJobsTest {

    @get:Rule
    val start = AppStart()

    /** Stands for the codec, which does no encoding under Robolectric: writes what it is given. */
    private class CodecStandIn : VideoEncoder() {
        override fun start(path: String) {
            File(path).writeText("video")
            inputSurface = Surface(SurfaceTexture(0))
        }

        override fun drainEncoder(endOfStream: Boolean) = Unit
        override fun stop() = Unit
        override fun release() = Unit
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().koin.get()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * FileProvider keeps the roots it read for the process, with the files dir of the first test
     * that shared: each test starts and leaves it empty.
     */
    @Before
    @After
    fun forgetFileProviderRoots() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    }

    private fun <T : View> screenView(id: Int): T = start.fragment!!.requireView().findViewById(id)

    /** Opens the Sharing screen of an art completed earlier and waits for its movie and its save button. */
    private fun openSharingOfCompletedArt() {
        loadKoinModules(module(override = true) { factory<VideoEncoder> { CodecStandIn() } })
        // As the game leaves an art it completed: its shape order, its steps, complete.
        get<HistoryRepository>().updateOrder("animals_1", listOf(0, 1, 2, 3)).blockingAwait()
        get<HistoryRepository>().saveSteps("animals_1", listOf(0, 1, 2, 3)).blockingAwait()
        get<ArtRepository>().setArtState("animals_1", true).blockingAwait()
        // The player allowed the storage permission earlier.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start.launchToLibrary()

        start.tapArt("animals_1") { it.isComplete }
        assertEquals(Screen.Sharing, start.screen)

        // Robolectric draws no texture layer: the host hands the movie view its surface.
        val movie = screenView<PolyMovieView>(R.id.movieView)
        val texture = SurfaceTexture(0)
        movie.setSurfaceTexture(texture)
        movie.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, movie.width, movie.height)
        start.idleUntil { screenView<View>(R.id.replayBtn).isShown && screenView<View>(R.id.saveBtn).isShown }
        assertTrue(screenView<View>(R.id.replayBtn).isShown)
        assertTrue(screenView<View>(R.id.saveBtn).isShown)
    }

    @Test
    fun completeArtOpensSharingMoviePlaysThenSaveShareHashtagAndRateDialog() {
        openSharingOfCompletedArt()

        screenView<View>(R.id.saveBtn).performClick()
        start.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.share_saved_lowpoly_message, app.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast())
        val insert = shadowOf(app.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.uri)

        screenView<View>(R.id.otherBtn).performClick()
        val chooser = shadowOf(start.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        screenView<View>(R.id.hashtagLabel).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("#lowpolyapp", clipboard.primaryClip!!.getItemAt(0).text)

        // Back from the app shared to, the first time: the rate dialog asks for a rating.
        val rateDialog = { start.fragment!!.childFragmentManager.findFragmentByTag("RateReviewDialog") }
        assertNull(rateDialog())
        start.newSession()
        assertNotNull(rateDialog())
        assertEquals(2, get<GeneralPreferences>().rateReviewEvents.get())

        // Up goes back.
        screenView<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        start.idle()
        assertEquals(Screen.Library, start.screen)
    }

    @Test
    fun leftAndResumedWithoutSharingTheMovieIsExportedAgainAndSaved() {
        openSharingOfCompletedArt()

        // Away from the app before sharing: the unshared file is deleted, and made again on return.
        start.newSession()
        start.idleUntil { screenView<View>(R.id.saveBtn).isShown }
        screenView<View>(R.id.saveBtn).performClick()
        start.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.share_saved_lowpoly_message, app.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast())
    }
}
