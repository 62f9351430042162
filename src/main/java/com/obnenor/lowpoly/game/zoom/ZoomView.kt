/*
 * Lets the user pan and zoom a poly image through a PhotoView attacher over a size-only drawable;
 * it draws nothing itself and passes each display matrix change to matrixListener. setPolyImage
 * must run first, because it builds the attacher that every other method uses. animateToShape and
 * resetZoom edit the attacher's supplementary matrix on every frame, and each first cancels the
 * animator held in shapeAnimator.
 */
package com.obnenor.lowpoly.game.zoom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Matrix.MSCALE_X
import android.graphics.Matrix.MTRANS_X
import android.graphics.Matrix.MTRANS_Y
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.extensions.fitScale
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.PhotoViewAttacher
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import kotlin.math.max

class ZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {


    /**
     * Listeners receive this same reused instance, so they must copy it to keep its values.
     */
    private val imageMatrix = Matrix()
    /**
     * A PublishSubject keeps no history, so setPolyImage reacts only to layouts that happen after
     * its call.
     */
    private val layoutSubject = PublishSubject.create<Boolean>()
    private var shapeAnimator: ValueAnimator? = null

    private lateinit var attacher: PhotoViewAttacher

    var matrixListener: ((Matrix) -> Unit)? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling also runs end listeners, so a pending onFinish is invoked on detach.
        shapeAnimator?.cancel()
        shapeAnimator = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutSubject.onNext(true)
    }

    @SuppressLint("CheckResult")
    fun setPolyImage(polyImage: PolyImage, initialAnimation: Boolean = true) {
        // Set before the attacher is built so that its base matrix fits the image's intrinsic size
        // to the view.
        setImageDrawable(PolyImageDrawable(polyImage.width, polyImage.height))

        attacher = PhotoViewAttacher(this)

        attacher.setAllowParentInterceptOnEdge(false)
        attacher.setZoomable(initialAnimation)
        attachListeners()

        attacher.setOnMatrixChangeListener(object : OnMatrixChangedListener {
            override fun onMatrixChanged(bounds: RectF) {
                attacher.getDisplayMatrix(imageMatrix)
                matrixListener?.invoke(imageMatrix)
            }
        })

        // Repeated after the first layout, when the view's size is known.
        attacher.update()

        // apply the zoom levels once the view has been laid out
        layoutSubject
            .take(1)
            .subscribe {
                attacher.update()
                applyFitScale(polyImage)
            }
    }

    private fun applyFitScale(polyImage: PolyImage?) {
        polyImage?.let {
            val displayScale = attacher.baseScale
            // clamp scale level
            val targetScale = max(1.1f, it.maxZoom / displayScale)
            val maxZoom = targetScale
            val minZoom = 1f
            val midZoom = (maxZoom - minZoom) / 2 + minZoom
            attacher.setScaleLevels(minZoom, midZoom, maxZoom)
        }
    }

    fun animateToShape(polyShape: PolyShape, shouldScale: Boolean, onFinish: (() -> Unit)? = null) {
        // Cancel runs the previous animator's end listener synchronously, and that listener may
        // clear shapeAnimator, so the new animator is assigned only after it.
        shapeAnimator?.cancel()

        shapeAnimator = createShapeAnimator(polyShape, shouldScale)
        shapeAnimator?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    onFinish?.invoke()
                    // Also reached on cancel, so onFinish runs even when the animation is
                    // interrupted.
                    shapeAnimator = null
                }
            })
            start()
        }
    }

    fun resetZoom(onFinish: (() -> Unit)?) {
        shapeAnimator?.cancel()

        val matrixValues = FloatArray(9)
        attacher.suppMatrix.getValues(matrixValues)

        val scaleStart = matrixValues[MSCALE_X]
        val translate1Start = matrixValues[MTRANS_X]
        val translate2Start = matrixValues[MTRANS_Y]

        val shapeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        val scaleEnd = 1.0f
        // Example: scaleStart 3 gives |1 - 3| = 2, a fraction of 0.25 and 350 + 112 = 462 ms.
        val durationFactor = 1.0f - scaleStart
        val duration = durationFor(durationFactor)
        shapeAnimator.duration = duration
        shapeAnimator.interpolator = LinearInterpolator()
        this.shapeAnimator = shapeAnimator

        shapeAnimator.addUpdateListener {

            // Each frame rebuilds the matrix from the start values, easing scale to 1 and offset
            // to 0: at dx 0.5, scale 3 and offset -200 become 2 and -100.
            val dx = it.animatedValue as Float
            val inv = 1 - dx

            // current scale value
            val scaleCurrent = scaleStart - (scaleStart - scaleEnd) * dx

            val matrix = attacher.suppMatrix

            matrix.reset()

            matrix.setScale(scaleCurrent, scaleCurrent)
            matrix.postTranslate(translate1Start * inv, translate2Start * inv)

            attacher.checkAndDisplayMatrix()
        }

        shapeAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onFinish?.invoke()
            }
        })

        shapeAnimator.start()
    }

    /**
     * Builds an unstarted animator that pans the shape's center to the view's center, and also
     * zooms when shouldScale is set. Scale is applied as per-frame ratios and the pan as per-frame
     * fractions, which multiply and sum to the full change.
     */
    private fun createShapeAnimator(polyShape: PolyShape, shouldScale: Boolean): ValueAnimator {
        val matrixValues = FloatArray(9)
        attacher.baseMatrix.getValues(matrixValues)
        val scalePrev = matrixValues[MSCALE_X]

        attacher.drawMatrix.getValues(matrixValues)
        val scalePrevRaw = matrixValues[MSCALE_X]
        val translate1Start = matrixValues[MTRANS_X]
        val translate2Start = matrixValues[MTRANS_Y]

        // Shape center in view coordinates, taken from the matrix of attacher.drawMatrix.
        var circleX = polyShape.bounds.centerX() * scalePrevRaw + translate1Start
        var circleY = polyShape.bounds.centerY() * scalePrevRaw + translate2Start

        // scale that fits the shape into the view, limited to the allowed zoom range
        val desiredWidth: Float = polyShape.bounds.width()
        val desiredHeight: Float = polyShape.bounds.height()
        val imageCenterX = measuredWidth * 0.5f
        val imageCenterY = measuredHeight * 0.5f

        // Shape size is taken at base scale because scaleDesired targets the supplementary matrix,
        // whose current scale is read below.
        val shapeScale =
            fitScale(desiredWidth * scalePrev, desiredHeight * scalePrev, imageCenterX, imageCenterY)

        val scaleDesired = shapeScale.coerceIn(attacher.minimumScale, attacher.maximumScale)

        // translate view center to shape final position
        val matPostTranslateX = measuredWidth / 2 - circleX
        val matPostTranslateY = measuredHeight / 2 - circleY


        attacher.suppMatrix.getValues(matrixValues)
        val scaleCurrent = matrixValues[MSCALE_X]

        val shapeAnimator =
            ValueAnimator.ofFloat(0.0f, 1.0f)

        shapeAnimator.duration = durationFor(scaleDesired - scaleCurrent)
        shapeAnimator.interpolator = AccelerateInterpolator()

        // These hold the previous frame's fraction and scale, so each frame applies only its own
        // increment.
        var t1 = 0f
        var prevScale = scaleCurrent

        // vars 'circleX' and 'circleY' are captured
        shapeAnimator.addUpdateListener {
            val t = it.animatedValue as Float
            val dt = t - t1
            t1 = t

            val matrix = attacher.suppMatrix

            // new scale value
            if (shouldScale) {
                // Going from 1 to 3, frames at t 0.5 and 1 give ratios 2 and 1.5, which multiply
                // to 3; pivoting on the shape center keeps the shape fixed while it zooms.
                val scaleNew = scaleCurrent + (scaleDesired - scaleCurrent) * t
                val scaleIncrement = scaleNew / prevScale
                prevScale = scaleNew
                matrix.postScale(scaleIncrement, scaleIncrement, circleX, circleY)
            }

            // The dt values sum to 1, so a completed run shifts by exactly matPostTranslate.
            val translateX = matPostTranslateX * dt
            val translateY = matPostTranslateY * dt
            matrix.postTranslate(translateX, translateY)

            attacher.checkAndDisplayMatrix()
            // Re-read from the displayed matrix, which the bounds check may have moved, so the
            // next pivot follows where the shape really is.
            attacher.drawMatrix.getValues(matrixValues)
            val scaleRepresentation = matrixValues[MSCALE_X]
            val translate1 = matrixValues[MTRANS_X]
            val translate2 = matrixValues[MTRANS_Y]

            circleX = polyShape.bounds.centerX() * scaleRepresentation + translate1
            circleY = polyShape.bounds.centerY() * scaleRepresentation + translate2
        }

        return shapeAnimator
    }

    /**
     * Left empty so ImageView draws nothing.
     */
    override fun onDraw(canvas: Canvas) {
    }

    /**
     * Gives 350 to 800 ms: a factor of 4 yields 0.5 of the 450 ms range, so 575 ms.
     */
    private fun durationFor(factor: Float): Long {
        val coeff = clamp(abs(factor), 0f, 8f)
        val milliseconds = 350 + (450 * coeff).toLong()
        return milliseconds
    }

    private fun attachListeners() {
        // A tap at exactly scale 1.0 zooms to medium scale; taps at any other scale do nothing.
        attacher.setOnClickListener(View.OnClickListener {
            val scale = attacher.scale
            if (scale == 1.0f) {
                attacher.setScale(attacher.mediumScale, true)
            }
        })
    }

    /**
     * Normalizes rather than clamps: 2 in the range 0..8 gives 0.25.
     */
    private fun clamp(d: Float, min: Float, max: Float): Float {
        return when {
            d <= min -> 0f
            d >= max -> 1f
            else -> (d - min) / (max - min)
        }
    }
}
