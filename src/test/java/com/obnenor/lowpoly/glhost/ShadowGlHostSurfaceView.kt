/*
 * Moves GLSurfaceView's work onto main-looper posts for tests. setRenderer stores the renderer and
 * asks for a frame, and requestRender keeps at most one draw pending. queueEvent posts to the same
 * handler, so events and frames run in the order they were posted. The render mode is only stored
 * and returned, and pause, resume and the three surface callbacks do nothing.
 */
package com.obnenor.lowpoly.glhost

import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSurfaceView
import java.lang.reflect.Proxy
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * GL host stand-in: Robolectric runs no GL thread, so GLSurfaceView's renderer runs on the main
 * looper instead: surface created and changed before the first frame, then one frame per render
 * request (requests made before that frame is drawn share it). GLES calls are Robolectric's no-ops.
 */
@Implements(GLSurfaceView::class)
class ShadowGlHostSurfaceView : ShadowSurfaceView() {

    @RealObject
    private lateinit var glView: GLSurfaceView

    private var renderer: GLSurfaceView.Renderer? = null
    /**
     * Starts at GLSurfaceView's own default; only getRenderMode reads it, so continuous mode does
     * not redraw by itself here.
     */
    private var renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    private var surfaceCreated = false
    /**
     * True from a post until that post runs; for example, three requestRender calls before the
     * looper runs produce a single onDrawFrame.
     */
    private var framePending = false
    private val handler = Handler(Looper.getMainLooper())

    private val gl = Proxy.newProxyInstance(GL10::class.java.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
    private val eglConfig = object : EGLConfig() {}

    @Implementation
    protected fun setRenderer(renderer: GLSurfaceView.Renderer) {
        this.renderer = renderer
        requestRender()
    }

    @Implementation
    protected fun requestRender() {
        // No renderer means nothing to draw; a frame that is already pending covers this request.
        if (renderer == null || framePending) return
        framePending = true
        handler.post {
            // Cleared before drawing so that a requestRender made inside onDrawFrame posts a new
            // frame instead of being dropped.
            framePending = false
            drawFrame()
        }
    }

    @Implementation
    protected fun queueEvent(event: Runnable) {
        // Uses the same handler as frames, so an event queued before a render request runs before
        // that frame.
        handler.post(event)
    }

    @Implementation
    protected fun setRenderMode(renderMode: Int) {
        this.renderMode = renderMode
    }

    @Implementation
    protected fun getRenderMode(): Int = renderMode

    @Implementation
    protected fun onPause() = Unit

    @Implementation
    protected fun onResume() = Unit

    @Implementation
    protected fun surfaceCreated(holder: SurfaceHolder) = Unit

    @Implementation
    protected fun surfaceDestroyed(holder: SurfaceHolder) = Unit

    @Implementation
    protected fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) = Unit

    private fun drawFrame() {
        val renderer = renderer ?: return
        // One-time setup on the first frame; every later frame goes straight to onDrawFrame.
        if (!surfaceCreated) {
            surfaceCreated = true
            val metrics = glView.resources.displayMetrics
            renderer.onSurfaceCreated(gl, eglConfig)
            // A view that is not laid out yet has width or height 0, so the display size is used
            // instead; for example, a 0-wide view on a 1080-pixel-wide display reports 1080.
            renderer.onSurfaceChanged(
                gl,
                if (glView.width > 0) glView.width else metrics.widthPixels,
                if (glView.height > 0) glView.height else metrics.heightPixels
            )
        }
        renderer.onDrawFrame(gl)
    }
}
