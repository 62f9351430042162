/*
 * Drives GlCommandRenderer's command queue without a GL context. Commands sent with sync = false
 * are only stored at first. onDrawFrame then hands them in send order to processCommand, which a
 * subclass overrides to record them. The GL10 given to onDrawFrame is a dynamic proxy whose every
 * call returns null. The second case shows that a command sent from inside processCommand runs in
 * the same frame, after those already queued, and that a following frame with an empty queue
 * processes nothing more.
 */
package com.obnenor.lowpoly.gl

import android.opengl.GLSurfaceView
import org.robolectric.RuntimeEnvironment
import com.obnenor.lowpoly.processing.command.HighlightAlphaCommand
import com.obnenor.lowpoly.processing.command.FillShapeCommand
import com.obnenor.lowpoly.processing.command.ZoomCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import javax.microedition.khronos.opengles.GL10

@RunWith(RobolectricTestRunner::class)
class GlCommandRendererTest {

    private val gl = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10

    /**
     * onProcess lets a test act while a command is being handled, here to send another command in
     * the middle of a frame.
     */
    private class RecordingRenderer(view: GLSurfaceView) : GlCommandRenderer(view) {
        val processed = mutableListOf<GlCommand>()
        var onProcess: (GlCommand) -> Unit = {}
        override fun processCommand(command: GlCommand) {
            processed += command
            onProcess(command)
        }
    }

    @Test
    fun commandsRunInTheOrderSentOnTheNextFrame() {
        val renderer = RecordingRenderer(GLSurfaceView(RuntimeEnvironment.getApplication()))
        val first = FillShapeCommand(3)
        val second = ZoomCommand(2f, 0f, 0f)
        val third = HighlightAlphaCommand(0.5f)

        renderer.sendCommand(first, sync = false)
        renderer.sendCommand(second, sync = false)
        renderer.sendCommand(third, sync = false)
        assertEquals(emptyList<GlCommand>(), renderer.processed)

        renderer.onDrawFrame(gl)

        assertEquals(listOf(first, second, third), renderer.processed)
    }

    @Test
    fun commandSentWhileProcessingRunsAfterTheQueuedOnes() {
        val renderer = RecordingRenderer(GLSurfaceView(RuntimeEnvironment.getApplication()))
        val late = FillShapeCommand(9)
        val first = FillShapeCommand(1)
        val second = FillShapeCommand(2)
        // The identity check (===) makes only the first command trigger the extra send, so exactly
        // one late command is added.
        renderer.onProcess = { if (it === first) renderer.sendCommand(late, sync = false) }

        renderer.sendCommand(first, sync = false)
        renderer.sendCommand(second, sync = false)
        renderer.onDrawFrame(gl)

        assertEquals(listOf<GlCommand>(first, second, late), renderer.processed)
        renderer.onDrawFrame(gl)
        // Still three after a second frame: each queued command runs once, and the drained queue
        // leaves nothing to repeat.
        assertEquals(3, renderer.processed.size)
    }
}
