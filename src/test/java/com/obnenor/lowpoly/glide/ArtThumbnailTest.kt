/*
 * Renders an art thumbnail through Glide against a real Realm database and Robolectric's native
 * graphics, then reads back pixels. setUp opens the database and registers a HistoryRepository and
 * an SvgLoader in Koin, so code that looks them up through Koin finds them. tearDown stops Koin
 * and tears Glide down so that no state carries into the next test. await keeps the main looper
 * running while a worker thread blocks on Glide's future.
 */
package com.obnenor.lowpoly.glide

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.bumptech.glide.Glide
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.lowpoly.artpreview.SvgLoader
import com.obnenor.lowpoly.data.db.initDatabase
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.rx.RxRealm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * NATIVE graphics makes bitmaps hold real drawn pixels, which getPixel reads back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArtThumbnailTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var history: HistoryRepository

    @Before
    fun setUp() {
        app.initDatabase()
        history = HistoryRepository(RxRealm())
        startKoin { modules(module { single { history }; single { SvgLoader(app) } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Glide keeps a process-wide instance, and tearing it down stops one test's Glide state
        // from reaching the next.
        Glide.tearDown()
    }

    /** Waits on another thread, as Glide asks, while the main looper delivers Glide's callbacks. */
    private fun <T> await(future: Future<T>): T {
        var result: T? = null
        var error: Throwable? = null
        // Blocking the test thread on get() would also stop it from idling the main looper, so the
        // wait happens on a worker.
        val worker = thread {
            try {
                result = future.get(30, TimeUnit.SECONDS)
            } catch (e: Throwable) {
                error = e
            }
        }
        // Idles the main looper every 10 ms until the worker ends, whether with a result, an
        // exception or the 30 s timeout.
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A failure or timeout on the worker is rethrown here; otherwise result was set, so !!
        // holds.
        error?.let { throw it }
        return result!!
    }

    @Test
    fun thumbnailShowsFilledShapesInColourAndTheOthersInTheRequestColour() {
        // The order lists all four shapes but only shape 0 is saved as a step, so only one shape
        // should be drawn filled.
        history.updateOrder("heart", listOf(0, 1, 2, 3)).blockingAwait()
        history.saveSteps("heart", listOf(0)).blockingAwait()
        val art = Art("heart", PurchaseType.Free, 0, 1, "artworks/heart.svg", false)

        val bitmap: Bitmap = await(
            GlideRequestManager.with(app).asBitmap().load(ArtRequest(art, Color.WHITE)).submit(100, 100)
        )

        // The first point is expected inside the filled shape and the second inside an unfilled
        // one, painted in the request's Color.WHITE.
        assertEquals(0xFFE53935.toInt(), bitmap.getPixel(65, 40))
        assertEquals(Color.WHITE, bitmap.getPixel(60, 60))
    }
}
