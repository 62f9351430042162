/*
 * Draws a hexagon outline with a soft shadow and animates a gold stroke, one side long, running
 * around it once per second without end. Size changes rebuild the hexagon path and its measured
 * length. The first onDraw lazily starts a ValueAnimator, whose progress from 0 to 1 goes through
 * SegmentUpdateListener into updateSegment; that method cuts the matching piece of the path and
 * the listener then invalidates so onDraw paints it. Hiding or detaching cancels and clears the
 * animator, and the next draw starts a fresh one.
 */
package com.obnenor.lowpoly.hint.ui

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withSave
import com.obnenor.lowpoly.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import timber.log.Timber

/**
 * Hexagon progress view
 */
class HexagonalProgressBar @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val density by lazy { resources.displayMetrics.density }
    /**
     * Two density-independent pixels, for example 4 px at density 2; reading density here resolves
     * the lazy value during construction.
     */
    private val strokeWidth = 2 * density

    private val glowPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = this@HexagonalProgressBar.strokeWidth
        isAntiAlias = true
        strokeJoin = Paint.Join.ROUND
        setShadowLayer(5 * density, 0f, 2.5f * density, Color.parseColor("#75e89d12"))
    }

    private val goldPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = ResourcesCompat.getColor(resources, R.color.gold, null)
        strokeWidth = this@HexagonalProgressBar.strokeWidth
        isAntiAlias = true
    }

    private var animator: ValueAnimator? = null

    private val hexagonPath = Path()
    private val segmentPath = Path()
    private val pathMeasure = PathMeasure()

    private var pathLength = 0f
    private var rotationAngle = 0f

    init {
        // Shadow layers on drawn paths need software rendering on older API levels, so below 28
        // the view leaves hardware acceleration to keep the glow visible.
        if (Build.VERSION.SDK_INT < 28) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) {
            startAnimation()
        }
        canvas.drawPath(hexagonPath, glowPaint)
        // A non-zero angle means the segment was cut one side earlier, so the canvas is turned
        // about the view centre to put it back in place.
        if (rotationAngle > 0) {
            canvas.withSave {
                canvas.rotate(rotationAngle, measuredWidth / 2f, measuredHeight / 2f)
                canvas.drawPath(segmentPath, goldPaint)
            }
        } else {
            canvas.drawPath(segmentPath, goldPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rebuildHexagon()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            stopAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun rebuildHexagon() {
        hexagonPath.reset()

        // The radius fits the smaller padded dimension; for a 200x160 view with 10 px padding all
        // round, min(180, 140) / 2 gives 70.
        val outterRadius = min(measuredWidth - paddingLeft - paddingRight,
                measuredHeight - paddingTop - paddingBottom) / 2f

        // The centre is the middle of the whole view in whole pixels, while the radius alone
        // accounts for padding.
        val cx = measuredWidth / 2
        val cy = measuredHeight / 2
        val angle = (Math.PI / 3).toFloat() // 60
        // Corners sit at -30°, 30°, 90°, 150°, 210° and 270°. With y pointing down, this gives
        // vertical sides and corners at top and bottom, and the path starts at the upper right.
        val startAngle = angle / 2

        // start
        hexagonPath.moveTo(cx + pointX(outterRadius, -startAngle), cy + pointY(outterRadius, -startAngle))
        // lines
        for (i in 1 until 6) {
            hexagonPath.lineTo(cx + pointX(outterRadius, angle * i - startAngle),
                    cy + pointY(outterRadius, angle * i - startAngle))
        }
        hexagonPath.close()

        // The closed path includes the closing edge, so the length is six sides, each equal to the
        // radius: 420 for radius 70.
        pathMeasure.setPath(hexagonPath, false)
        pathLength = pathMeasure.length
    }

    private fun startAnimation() {
        if (animator != null) return
        Timber.d("start")
        // Progress runs linearly from 0 to 1 and restarts, one lap of the hexagon per second.
        animator = ValueAnimator.ofFloat(1f).apply {
            duration = 1000L
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(SegmentUpdateListener(this@HexagonalProgressBar))
            start()
        }
    }

    private fun stopAnimation() {
        Timber.d("stop")
        animator?.cancel()
        animator = null
    }

    /**
     * Near the end of a lap the segment would run past the path length and be cut short. Past 5/6
     * it is cut one side earlier and turned 60° instead, which fits the hexagon's symmetry.
     * Example with length 420 and progress 0.9: 0.9 becomes about 0.733, so the cut is 308..378,
     * and the rotation shows it as the wrapped stretch 378..448.
     */
    private fun updateSegment(progress: Float) {
        segmentPath.reset()
        var fixedProgress = progress
        if (progress <= 5f / 6f) {
            rotationAngle = 0f
        } else {
            rotationAngle = 60f
            fixedProgress -= 1f / 6f
        }
        val st = pathLength * fixedProgress
        val en = st + pathLength / 6
        // Starting with moveTo keeps the piece from joining whatever segmentPath held, which reset
        // has already cleared.
        pathMeasure.getSegment(st, en, segmentPath, true)
    }

    private fun pointX(radius: Float, angle: Float) = radius * cos(angle)
    private fun pointY(radius: Float, angle: Float) = radius * sin(angle)

    internal class SegmentUpdateListener(private val view: HexagonalProgressBar) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            view.updateSegment(animation.animatedValue as Float)
            view.invalidate()
        }
    }
}
