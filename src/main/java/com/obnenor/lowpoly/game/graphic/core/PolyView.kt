/*
 * OpenGL ES surface that shows a polygon image and drives its PolyRenderer only by queuing
 * commands on it. Loading and filling each queue a SignalDoneCommand last and return its
 * observable to the caller. history keeps filled shape ids in order, seeded by loadImage and
 * extended by fillShape.
 */
package com.obnenor.lowpoly.game.graphic.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.processing.command.SignalDoneCommand
import com.obnenor.lowpoly.processing.command.FilledShapesCommand
import com.obnenor.lowpoly.processing.command.HighlightCommand
import com.obnenor.lowpoly.processing.command.FillShapeCommand
import com.obnenor.lowpoly.processing.command.SubjectCommand
import com.obnenor.lowpoly.processing.command.ZoomCommand
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

class PolyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs) {

  internal val renderer: PolyRenderer

  private var stepAnimator: Animator? = null

  private val matrixValues = FloatArray(3 * 3)

  private var animator: Animator? = null

  private val disposables = CompositeDisposable()

  var history = LinkedList<Int>()
    private set

  /**
   * Client version and config chooser must be set before setRenderer, and renderMode only after
   * it. The config asks for 8-bit RGBA, 16-bit depth and no stencil, and frames are drawn only on
   * request.
   */
  init {
    setEGLContextClientVersion(2)
    setEGLConfigChooser(8, 8, 8, 8, 16, 0)
    preserveEGLContextOnPause = true
    renderer = PolyRenderer(this)
    setRenderer(renderer)
    holder.setFormat(PixelFormat.RGBA_8888)
    renderMode = RENDERMODE_WHEN_DIRTY
  }

  /**
   * Highlights step index, then runs a 250 ms linear 0 to 1 animation whose frames go to
   * PolyAnimationListener.
   */
  fun animateStep(index: Int) {
    renderer.sendCommand(HighlightCommand(index))
    stepAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
      setDuration(250)
      this.interpolator = LinearInterpolator()
      addUpdateListener(PolyAnimationListener(this@PolyView))
    }
    stepAnimator?.start()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    disposables.dispose()
    animator?.cancel()
    stepAnimator?.cancel()
  }

  override fun onPause() {
    super.onPause()
    animator?.end()
    animator = null
  }

  fun loadImage(polyImage: PolyImage, history: List<Int>): Observable<Boolean> {
    // Copies the list, so later appends by fillShape never change the caller's list.
    this.history = LinkedList(history)
    val cmd1 = FilledShapesCommand(polyImage, history)
    renderer.sendCommand(cmd1)
    val callbackCommand: SubjectCommand<Boolean> = SignalDoneCommand()
    renderer.sendCommand(callbackCommand)
    // Skips false values and completes after the first true.
    return callbackCommand.asObservable()
            .filter { it }
            .take(1)
  }

  /**
   * Only X scale and X/Y translation reach the renderer; rotation, skew and Y scale are dropped.
   * Example: scale 2 with translation (10, 20) sends ZoomCommand(2, 10, 20).
   */
  fun applyTransform(matrix: Matrix) {
    matrix.getValues(matrixValues)
    renderer.sendCommand(
            ZoomCommand(
                    matrixValues[Matrix.MSCALE_X],
                    matrixValues[Matrix.MTRANS_X],
                    matrixValues[Matrix.MTRANS_Y]
            )
    )
  }

  fun fillShape(shapeId: Int): Observable<Boolean> {
    // Appended before the command is queued, and a repeated id is appended again. Unlike
    // loadImage, the observable is returned unfiltered.
    history.add(shapeId)
    renderer.sendCommand(FillShapeCommand(shapeId))
    val cmd: SubjectCommand<Boolean> = SignalDoneCommand()
    renderer.sendCommand(cmd)
    return cmd.asObservable()
  }

}
