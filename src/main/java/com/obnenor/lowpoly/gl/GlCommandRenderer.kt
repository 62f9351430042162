/*
 * Queues commands from any thread and runs them on the GL thread inside onDrawFrame through the
 * subclass hook processCommand. The lock guards only the queue, so commands run outside it. Each
 * frame drains commands for about 13 ms and requests another frame while any remain; glContext
 * exists only after onSurfaceCreated.
 */
package com.obnenor.lowpoly.gl

import android.opengl.GLSurfaceView
import android.os.SystemClock
import timber.log.Timber
import java.util.LinkedList
import java.util.Queue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Default inheritance from [GLSurfaceView.Renderer]
 * Has implemented GL command processing.
 */
abstract class GlCommandRenderer(val glView: GLSurfaceView) : GLSurfaceView.Renderer {

    private val lock: Any = Any()
    private val commandQueue: Queue<GlCommand> = LinkedList()
    lateinit var glContext: GlStateCache
        private set

    private fun drainQueue() {
        val startTime = SystemClock.uptimeMillis()

        // When the queue is not empty, at least one command runs before the time check, so a
        // command longer than 13 ms still finishes and the rest wait for the next frame.
        do {
            var command: GlCommand?

            synchronized(lock) {
                command = commandQueue.poll()
            }

            if (command == null) {
                break
            }

            processCommand(command!!)
        } while (SystemClock.uptimeMillis() - startTime < 13)

        val hasPending = synchronized(lock) {
            commandQueue.isNotEmpty()
        }

        if (hasPending) {
            requestRender()
        }
    }

    protected fun requestRender() {
        glView.requestRender()
    }

    override fun onDrawFrame(gl: GL10) {
        try {
            drainQueue()
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {}

    override fun onSurfaceCreated(gl: GL10, eglConfig: EGLConfig) {
        glContext = GlStateCache()
    }

    /**
     * With sync false the command waits until a frame is drawn for another reason.
     */
    fun sendCommand(command: GlCommand, sync: Boolean = true) {
        synchronized(lock) { commandQueue.add(command) }

        if (sync) {
            requestRender()
        }
    }

    protected open fun processCommand(command: GlCommand) {

    }
}
