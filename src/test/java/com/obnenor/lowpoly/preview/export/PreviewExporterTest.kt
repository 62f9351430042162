/*
 * Runs PreviewExporter with a real PreviewRenderer and an encoder subclass that counts calls
 * instead of encoding. It checks the number of frames, the end-of-stream and teardown calls,
 * cancellation part way, and the result of a failed start. Before each test the computation
 * scheduler is swapped for the trampoline, so the export runs to its end on the test thread and
 * the counts can be read right after subscribing. RxJavaPlugins is reset after each test.
 */
package com.obnenor.lowpoly.preview.export

import android.graphics.SurfaceTexture
import android.view.Surface
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.preview.PolyPreviewRenderer
import com.obnenor.lowpoly.support.MediaFiles
import geometry.path.MeasuredPath
import geometry.path.Shape
import geometry.path.ShapeStyle
import geometry.path.SolidFillStyle
import io.reactivex.Scheduler
import io.reactivex.observers.TestObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreviewExporterTest {

    /**
     * Stands for the codec, which does no encoding under Robolectric: counts what the export asks
     * of it and writes a partial file on start.
     */
    private class FakeEncoder(private val failOnStart: Boolean = false) : VideoEncoder() {
        /**
         * The path given to start. It stays null if start throws.
         */
        var path: String? = null
        /**
         * Drains without end of stream so far. Each one is passed to onDrain with the new total.
         */
        var drains = 0
        var endOfStream = 0
        var stopped = false
        var released = false
        /**
         * Lets a test act in the middle of an export, for example by disposing at a given drain.
         */
        var onDrain: (Int) -> Unit = {}

        override fun start(path: String) {
            // Throws before any file or surface exists, so the export fails at its first step.
            if (failOnStart) throw IllegalStateException("no codec")
            this.path = path
            File(path).writeText("partial")
            // Sets the inherited inputSurface, so it is not null once start has returned.
            inputSurface = Surface(SurfaceTexture(0))
        }

        override fun drainEncoder(endOfStream: Boolean) {
            // End-of-stream drains are counted apart and never reach onDrain.
            if (endOfStream) this.endOfStream++ else onDrain(++drains)
        }

        override fun stop() {
            stopped = true
        }

        override fun release() {
            released = true
        }
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun square(id: Int, left: Float) = Shape(
        id,
        MeasuredPath().apply { moveTo(left, 10f); lineTo(left + 30f, 10f); lineTo(left + 30f, 40f); close() },
        ShapeStyle(SolidFillStyle(0xFF00FF00.toInt()))
    )

    private val preview = PolyPreview(listOf(square(0, 10f), square(1, 60f)), 100, 100)

    private fun exporter(encoder: VideoEncoder) =
        PreviewExporter(context, PreviewRenderer(context, PolyPreviewRenderer(context)), encoder, MediaFiles(context))

    @Before
    fun runOnTestThread() {
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
    }

    @Test
    fun exportWritesPosterStartOneFramePerFoundStepHoldAndPackshot() {
        val encoder = FakeEncoder()

        // Step 99 names no shape and adds no frame.
        val result = exporter(encoder).exportPreview(preview, ArtHistory("art", listOf(1, 99, 0), emptyList())).test()

        // The single emitted value is the path handed to start.
        result.assertValue(encoder.path!!)
        assertTrue(encoder.path!!.endsWith(".mp4"))
        // One drain after start, then one per frame: poster, start, 2 steps, 30 held, 60 packshot.
        assertEquals(1 + 1 + 1 + 2 + 30 + 60, encoder.drains)
        assertEquals(1, encoder.endOfStream)
        assertTrue(encoder.stopped)
        assertTrue(encoder.released)
    }

    @Test
    fun cancelStopsTheFramesAndDeletesThePartialFile() {
        val encoder = FakeEncoder()
        val observer = TestObserver<String>()
        // By the order the export test shows, the third drain comes after start, the poster and
        // the start frame. Disposing there must stop all further frames.
        encoder.onDrain = { count -> if (count == 3) observer.dispose() }

        exporter(encoder).exportPreview(preview, ArtHistory("art", listOf(0, 1), emptyList())).subscribe(observer)

        observer.assertNoValues()
        assertEquals(3, encoder.drains)
        // With no end of stream sent, the partial file written on start is deleted, and the
        // encoder is still released.
        assertEquals(0, encoder.endOfStream)
        assertFalse(File(encoder.path!!).exists())
        assertTrue(encoder.released)
    }

    @Test
    fun anErrorGivesAnEmptyPath() {
        val encoder = FakeEncoder(failOnStart = true)

        // Also passes a null history. The failure reaches the subscriber as an empty path value,
        // not as an error, and the encoder is still released.
        exporter(encoder).exportPreview(preview, null).test().assertValue("")
        assertTrue(encoder.released)
    }
}
