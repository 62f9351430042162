/*
 * Plays the feedback for a placed shape: a stroked outline with its own 750 ms animation and a
 * burst of confetti over the shape's bounds. Shapes are in image coordinates, and contentMatrix
 * maps them to the view. Outlines are transformed into view pixels before stroking, and child
 * views are drawn under the same matrix in dispatchDraw. Each outline sits in contours as a
 * ShapeAnimation until removeContour takes it out. setContentMatrix should run before addShape,
 * because particle sizes divide by the matrix scale.
 */
package com.obnenor.lowpoly.game.drag

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.artpreview.PolyShape
import com.github.jinatonic.confetti.ConfettiManager
import com.github.jinatonic.confetti.ConfettiSource
import geometry.path.FillType
import java.util.LinkedList
import kotlin.math.max

internal class HitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Outlines being drawn, in the order their animations started.
     */
    private val contours: LinkedList<ShapeAnimation> = LinkedList()
    private var contentMatrix = Matrix()
    private var imageSize = 500
    /**
     * Scale of the first matrix passed to setContentMatrix.
     */
    private var contentScale = 1f
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = imageSize * 1f / 500
    }
    private val path = Path()
    private val tempMatrix = Matrix()
    private val matrixValues = FloatArray(9)
    private val density by lazy(DensityProvider(this))

    init {
        setWillNotDraw(false)
    }

    fun setPolyImage(polyImage: PolyImage) {
        imageSize = polyImage.width
    }

    fun addShape(shape: PolyShape) {
        startPathAnimation(shape)
        startContourAnimation(shape)
    }

    fun setContentMatrix(matrix: Matrix) {
        // contentScale is taken only while contentMatrix is still the identity, so later matrices
        // replace the matrix but not the scale.
        val scaleNotSet = contentMatrix.isIdentity
        contentMatrix = matrix
        if (scaleNotSet) {
            contentScale = getMatrixScale()
        }
        // Redraws only when outlines or child views are showing.
        if (hasContours()) invalidate()
    }

    private fun getMatrixScale(): Float {
        contentMatrix.getValues(matrixValues)
        return matrixValues[0]
    }

    private fun startPathAnimation(shape: PolyShape) {
        val bounds = shape.bounds
        val scale = getMatrixScale()
        // dp sizes become image units by multiplying by density and dividing by the content scale,
        // so a 1 dp width stays about 1 dp on screen.
        val pathWidth = 1f * density / scale
        val padding = 20f * density / scale
        // non-solid fills count half
        val diagonal = max(
            bounds.width() / density * (bounds.height() / density) * scale / 150f *
                (if (shape.style.fill.fillType != FillType.Solid) 0.5f else 1f), 5f
        )
        // Area in dp squared, times scale, over 150, with a floor of 5, sets the emission rate;
        // 100 x 60 px at density 2 and scale 1 with a solid fill gives 10, so about 33.
        val duration = diagonal * 1000 / 300L
        // Particles start anywhere inside the shape's bounds and are added to this layout, so they
        // are drawn under contentMatrix.
        val animator = ConfettiManager(context,
            CircleConfettoGenerator(shape, pathWidth), ConfettiSource(
                bounds.left.toInt(),
                bounds.top.toInt(),
                bounds.right.toInt(),
                bounds.bottom.toInt()
            ), this)
        animator.apply {
            setEmissionDuration(300L)
            setEmissionRate(duration)
            // Zero base speed, with padding as the spread.
            setVelocityX(0f, padding)
            setVelocityY(0f, padding)
            enableFadeOut(HitInterpolator())
            setTTL(1000L)
        }.animate()
    }

    private fun startContourAnimation(shape: PolyShape) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // Each outline starts at full size and full opacity.
        val contour = ShapeAnimation(shape, 1f, 1f, animator)
        contours.add(contour)
        animator.duration = 750L
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(HitAnimationUpdater(this, contour))
        animator.addListener(HitAnimationListener(this, contour))
        animator.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!contours.isEmpty()) {
            // Width is in screen pixels, because the path is transformed rather than the canvas.
            paint.strokeWidth = 1f * density
            contours.forEach { animation ->
                val bounds = animation.shape.bounds
                tempMatrix.reset()
                // Scales around the shape's own center, then maps into the view.
                tempMatrix.postScale(animation.scale, animation.scale, bounds.centerX(), bounds.centerY())
                tempMatrix.postConcat(contentMatrix)
                path.reset()
                animation.shape.path.transform(tempMatrix, path)
                paint.color = animation.shape.accentColor
                // alpha 1 gives 255; 0.5 gives 127.
                paint.alpha = (255 * animation.alpha).toInt()
                canvas.drawPath(path, paint)
            }
        }
        canvas.save()
        canvas.concat(contentMatrix)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops every running outline animation so none outlives the view.
        contours.forEach { it.animator.cancel() }
        contours.clear()
    }

    fun removeContour(contour: ShapeAnimation) {
        // only the first contour of the same shape is removed
        val iterator = contours.iterator()
        while (iterator.hasNext()) {
            // Matches by shape id rather than identity, so an earlier contour of the same shape
            // goes first.
            if (iterator.next().shape.id == contour.shape.id) {
                iterator.remove()
                invalidate()
                break
            }
        }
    }

    /**
     * Child views count too, since the confetti is drawn as children.
     */
    private fun hasContours(): Boolean = contours.isNotEmpty() || childCount > 0
}
