/*
 * Plays a low-poly preview on a TextureView by drawing shapes one at a time, in the order given by
 * a history list of shape ids. setPreview and surface availability both try to start a
 * RenderThread, which starts only once the preview, the history and the surface texture all exist;
 * starting it also starts playback. An Rx interval on the main thread asks the thread for the next
 * step every 35 ms after 500 ms, and emits completeEvent once the thread reports the last step.
 * The render thread sleeps on a lock between requests, and atomic flags set from the main thread
 * choose whether it restarts, advances or redraws.
 */
package com.obnenor.lowpoly.sharing.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import androidx.core.content.res.ResourcesCompat
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyPreview
import com.obnenor.lowpoly.preview.export.PreviewRenderer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class PolyMovieView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): TextureView(context, attrs, defStyleAttr), KoinComponent, TextureView.SurfaceTextureListener {

    init {
        // Without this listener, onSurfaceTextureAvailable never runs and no render thread starts.
        surfaceTextureListener = this
    }

    private val renderer: PreviewRenderer by inject()

    /**
     * Resolved on first use, which happens on the render thread inside the draw loop.
     */
    private val bgColor by lazy { ResourcesCompat.getColor(resources, R.color.background,null) }

    /**
     * Owns the Surface and the render loop; other threads reach it only through the atomic flags
     * and the lock.
     */
    inner class RenderThread(st: SurfaceTexture,
                             private val width: Int,
                             private val height: Int,
                             private val polyPreview: PolyPreview,
                             private val history: List<Int>): Thread("PolyMovieView") {

        private val surface = Surface(st)

        private val stopFlag = AtomicBoolean(false)

        // Set when work is pending, so the loop runs once more without waiting on the lock
        private val canvasFlag = AtomicBoolean(true)

        /**
         * Checked before framePlayedFlag, so a restart wins over a pending step.
         */
        private val restartFlag = AtomicBoolean(false)

        private val framePlayedFlag = AtomicBoolean(false)

        private var currentBitmap: Bitmap? = null

        /**
         * -1 means no history step has been drawn, so the first requested frame draws index 0.
         */
        private var lastStep: Int = -1

        /**
         * Public because the playback timer reads it from another thread to decide when to stop
         * ticking.
         */
        val isFinished = AtomicBoolean(false)

        private val lock = Object()

        fun requestFrame() {
            framePlayedFlag.set(true)
            signalWaiter()
        }

        private fun lockCanvas(): Canvas {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                surface.lockHardwareCanvas()
            } else {
                surface.lockCanvas(null)
            }
        }

        private fun initRenderer() {
            renderer.clearLayers()
            // Sized by the shorter side, e.g. 1080 for a 1080x1920 view.
            renderer.configure(polyPreview, Math.min(width, height), 0)
        }

        /**
         * Setting canvasFlag before notifying makes the loop run once more if it was busy rather
         * than waiting.
         */
        private fun signalWaiter() {
            canvasFlag.set(true)
            synchronized(lock) {
                lock.notifyAll()
            }
        }

        /**
         * Only wakes the loop; the stop path depends on the loop checking stopFlag.
         */
        private fun notifyWaiter() {
            synchronized(lock) {
                lock.notifyAll()
            }
        }

        private fun awaitSignal() {
            synchronized(lock) {
                lock.wait()
            }
        }

        /**
         * Joins first so the surface is released only after the loop has stopped drawing on it;
         * does nothing if the thread is not alive.
         */
        fun stopThread() {
            if (this.isAlive) {
                stopFlag.set(true)
                notifyWaiter()
                try {
                    join()
                    surface.release()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }

        fun restart() {
            restartFlag.set(true)
            // Drops a pending tick so the fresh start is not advanced at once.
            framePlayedFlag.set(false)
            isFinished.set(false)
            signalWaiter()
        }

        override fun run() {
            // Runs on this thread before the first draw.
            initRenderer()
            while (!stopFlag.get()) {
                // canvasFlag starts true, so the first pass renders without waiting.
                if (!canvasFlag.getAndSet(false)) {
                    awaitSignal()
                }
                if (stopFlag.get()) {
                    break
                }
                when {
                    restartFlag.getAndSet(false) -> {
                        currentBitmap = null
                        lastStep = -1
                        renderer.clearLayers()
                        currentBitmap = renderer.render()
                    }
                    framePlayedFlag.getAndSet(false) -> {

                        // With history [a, b, c], three ticks give steps 0, 1, 2 and the third
                        // sets isFinished; an id with no matching shape still uses up a step. An
                        // empty history finishes on the first tick because 0 >= -1.
                        lastStep += 1
                        if (lastStep in history.indices) {
                            val shapeId = history[lastStep]
                            val shape = polyPreview.shapes.firstOrNull { it.id == shapeId }
                            if (shape != null) {
                                currentBitmap = renderer.renderShape(shape)
                            }
                        }
                        if (lastStep >= history.size - 1) {
                            isFinished.set(true)
                        }
                    }
                    // No flag was set and nothing is drawn yet, so a full render is made.
                    currentBitmap == null -> {
                        currentBitmap = renderer.render()
                    }
                }
                if (stopFlag.get()) {
                    break
                }
                // Each pass repaints the whole canvas, then draws the bitmap at the top-left
                // corner.
                currentBitmap?.let {
                    val canvas = lockCanvas()
                    canvas.drawColor(bgColor)
                    canvas.drawBitmap(it, 0f, 0f, null)
                    surface.unlockCanvasAndPost(canvas)
                }
            }
        }
    }

    private var renderThread: RenderThread? = null

    private var polyPreview: PolyPreview? = null
    private var history: List<Int>? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlayback()
    }

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        startRenderThreadIfReady()
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
        stopPlayback()
        renderThread?.stopThread()
        renderThread = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Whichever of setPreview or surface availability comes last starts the thread; a non-null
     * renderThread prevents a second one.
     */
    private fun startRenderThreadIfReady() {
        if (renderThread == null &&
                polyPreview != null &&
                history != null &&
                surfaceTexture != null) {
            // Takes the view size at this moment; later size changes are ignored.
            renderThread = RenderThread(surfaceTexture, width, height, polyPreview!!, history!!)
            renderThread?.start()
            startPlayback()
        }
    }

    /**
     * Holds the latest value, so blockingFirst returns without blocking.
     */
    private val isPlayingSubject = BehaviorSubject.createDefault<Boolean>(false)

    fun isPlayingChanges() = isPlayingSubject.distinctUntilChanged()

    private var playbackTimer: Disposable? = null

    fun startPlayback() {
        // Ignores the call while playing, so only one timer runs.
        if (isPlayingSubject.blockingFirst()) return
        playbackTimer?.dispose()
        isPlayingSubject.onNext(true)
        renderThread?.restart()
        // Ticks request the next history step until the render thread reports the last one
        playbackTimer = Observable.interval(500, 35, TimeUnit.MILLISECONDS)
                .filter { renderThread != null }
                .takeWhile { renderThread?.isFinished?.get() != true }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        {
                            // An error ends playback without emitting completion.
                            isPlayingSubject.onNext(false)
                        },
                        {
                            // Completion comes from takeWhile seeing isFinished, so only a full
                            // play-through emits completeEvent.
                            isPlayingSubject.onNext(false)
                            completeSubject.onNext(true)
                        },
                        {
                            renderThread?.requestFrame()
                        }
                )
    }

    fun stopPlayback() {
        // Disposing calls none of the subscriber callbacks, so stopping early never emits
        // completeEvent.
        playbackTimer?.dispose()
        isPlayingSubject.onNext(false)
    }

    private val completeSubject = PublishSubject.create<Boolean>()

    val completeEvent: Observable<Boolean>
        get() = completeSubject

    /**
     * If a render thread is already running, it keeps drawing the old preview and history.
     */
    fun setPreview(polyPreview: PolyPreview, history: List<Int>) {
        this.polyPreview = polyPreview
        this.history = history
        startRenderThreadIfReady()
    }

}
