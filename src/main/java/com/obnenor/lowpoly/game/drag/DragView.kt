/*
 * Draws the one shape being dragged out of the shapes bar and decides where it lands. After bind
 * registers this view as the bar's drag listener, the bar drives a drag through attachShape,
 * offsetBy and finishDrag or cancelDrag. bind must run before any drag, and until setImageMatrix
 * runs every drop just resets the position. The drawn position is built from three parts:
 * baseMatrix fits the shape into its slot in the bar, then scale and offset move it around pivot,
 * and updateMatrices combines them again on every draw. A drop snaps the shape onto its place in
 * the image, hands it to the hint listener, or animates it back to the bar.
 */
package com.obnenor.lowpoly.game.drag

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.extensions.fitScale
import com.obnenor.lowpoly.extensions.intersects
import com.obnenor.lowpoly.game.graphic.core.PolyView
import com.obnenor.lowpoly.game.hint.HintView
import com.obnenor.lowpoly.audio.SoundPlayer
import geometry.path.ShapePainter
import geometry.path.computeBounds
import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class DragView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), DragTarget, KoinComponent {

    /**
     * Called with the current shape when it is dropped over the bar while the hint view shows a
     * hint.
     */
    var hintListener: ((PolyShape) -> Unit)? = null

    var winListener: (() -> Unit)? = null
    internal lateinit var shapesBar: ShapesBar
    internal lateinit var polyView: PolyView
    internal lateinit var hitView: HitView
    private var hintView: HintView? = null
    private var currentShape: PolyShape? = null
    private lateinit var paint: Paint
    private lateinit var imageMatrix: Matrix
    private val baseMatrix = Matrix()
    /**
     * Extra scale of the dragged shape, applied around pivot after baseMatrix; attachShape resets
     * it to 1.
     */
    internal var scale = 1f
    /**
     * Center of the shape's slot in the bar, in polyView coordinates, set once per attach.
     */
    private val pivot = PointF()
    /**
     * Total translation since attach, added after the scale; attachShape resets it to zero.
     */
    internal val offset = PointF()
    private val transformMatrix = Matrix()
    /**
     * The shader's own local matrix, kept so onDraw can apply it after the drag transform.
     */
    private val shaderMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val shapePath = Path()
    private var animator: ValueAnimator? = null
    internal val tracker = CompositeDisposable()

    private val soundPlayer: SoundPlayer by inject()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        tracker.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shape = currentShape ?: return
        // Rebuilt on each draw because the shader step below changes drawMatrix in place.
        updateMatrices()
        shape.path.transform(drawMatrix, shapePath)
        paint.shader?.apply {
            // The fill is mapped by the shape's transform first and its own matrix after, so it
            // moves and scales with the shape.
            drawMatrix.postConcat(shaderMatrix)
            setLocalMatrix(drawMatrix)
        }
        canvas.drawPath(shapePath, paint)
    }

    private fun resetPosition() {
        animator?.cancel()
        // Moving by minus the offset back to scale 1 returns the shape to its slot; an offset of
        // (40, -120) gives a move of (-40, 120).
        animator = createAnimator(-offset.x, -offset.y, 1f)
        animator?.start()
    }

    private fun updateShader() {
        // currentShape must be set; shaderMatrix takes the new shader's local matrix, or identity
        // when the paint has no shader.
        val shape = currentShape!!
        val fillStyle = shape.style.fill
        paint = ShapePainter().createPaint(fillStyle)!!
        paint.shader?.apply {
            getLocalMatrix(shaderMatrix)
        } ?: shaderMatrix.reset()
    }

    private fun hasHintView() = hintView != null

    private fun showHint() {
        // With no listener set, the shape goes back to the bar instead.
        val listener = hintListener
        if (listener == null) {
            returnToBar()
            shapesBar.dropDraggedShape()
        } else {
            val shape = currentShape!!
            listener.invoke(shape)
        }
    }

    private fun returnToBar() {
        resetPosition()
        shapesBar.dropDraggedShape()
    }

    private fun updateMatrices() {
        transformMatrix.reset()
        // Scaling around the slot center first and translating after puts the pivot at pivot +
        // offset on screen.
        transformMatrix.postScale(scale, scale, pivot.x, pivot.y)
        transformMatrix.postTranslate(offset.x, offset.y)
        drawMatrix.reset()
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(transformMatrix)
    }

    internal fun clearShape() {
        currentShape = null
        invalidate()
    }

    override fun finishDrag() {
        val shape = currentShape
        // Without an image matrix no target can be computed, so the shape only animates back.
        if (!this::imageMatrix.isInitialized || shape == null) {
            resetPosition()
        } else {
            val imageShape = Path()
            // Where the shape belongs in the image, compared below with where it is drawn now.
            shape.path.transform(imageMatrix, imageShape)
            val movedShape = Path()
            updateMatrices()
            shape.path.transform(drawMatrix, movedShape)
            val imageBounds = imageShape.computeBounds()
            val movedBounds = movedShape.computeBounds()
            // released over the shapes bar
            val shapeBelow = movedBounds.centerY() > shapesBar.top - this.top
            // Over the bar with a visible hint, the hint wins; above the bar, any overlap with the
            // target snaps it in; every other drop goes back.
            if (hasHintView() && shapeBelow && hintView!!.isHintShown()) {
                showHint()
            } else if (!shapeBelow && imageBounds.intersects(movedBounds)) {
                animateToBounds(imageBounds, false)
            } else {
                returnToBar()
            }

            hintView?.hideAnimated()
        }
    }

    override fun cancelDrag() {
        clearShape()
    }

    fun snapToTarget() {
        // Snaps straight to the shape's place in the image with the longer 250 ms animation;
        // imageMatrix must already be set.
        val shape = currentShape ?: return
        val imageShape = Path()
        shape.path.transform(imageMatrix, imageShape)
        val imageBounds = imageShape.computeBounds()
        animateToBounds(imageBounds, true)
    }

    fun resetIfShape() {
        currentShape ?: return
        returnToBar()
    }

    fun bind(
        shapesBar: ShapesBar,
        polyView: PolyView,
        hitView: HitView,
        hintView: HintView?
    ) {
        this.shapesBar = shapesBar
        this.polyView = polyView
        this.hitView = hitView
        this.hintView = hintView
        shapesBar.dragListener = this
    }

    /**
     * A drag counts as over once no shape is attached.
     */
    override fun isOver(): Boolean = currentShape == null

    fun setImageMatrix(matrix: Matrix) {
        imageMatrix = matrix
    }

    override fun attachShape(shape: PolyShape, bounds: RectF, touch: PointF) {
        // An attach while a shape is already shown is ignored.
        if (currentShape != null) return
        currentShape = shape
        // Bounds and touch arrive in the bar's coordinates and are moved into polyView's.
        bounds.offset(shapesBar.x, shapesBar.y)
        bounds.offset(-polyView.x, -polyView.y)
        touch.offset(shapesBar.x, shapesBar.y)
        touch.offset(-polyView.x, -polyView.y)
        pivot.set(bounds.centerX(), bounds.centerY())
        offset.set(0f, 0f)
        scale = 1f
        fitShapeTo(bounds)
        updateShader()
        invalidate()
        animateToTouch(touch)

        hintView?.scheduleShow()
    }

    override fun offsetBy(dx: Float, dy: Float) {
        // Deltas add up, so offset holds the whole drag since attach.
        offset.offset(dx, dy)
        invalidate()
    }

    private fun animateToTouch(touch: PointF) {
        animator?.cancel()
        // move the shape under the finger and enlarge it
        animator = createAnimator(touch.x - pivot.x, touch.y - pivot.y, 1.65f)
        animator?.start()
    }

    private fun snapToBounds(bounds: RectF, pulsation: Boolean) {
        val shape = currentShape ?: return
        // Distance from the drawn pivot, pivot plus offset, to the target center.
        val newPivot = PointF(bounds.centerX() - pivot.x - offset.x, bounds.centerY() - pivot.y - offset.y)
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        // values[0] is the x scale; image scale divided by base scale gives the drag scale that
        // makes the shape match the image, so 2 / 0.5 gives 4.
        val imageScale = values[0]
        baseMatrix.getValues(values)
        val newScale = imageScale / values[0]
        animator?.cancel()
        animator = createAnimator(newPivot.x, newPivot.y, newScale)
        animator?.duration = if (pulsation) 250L else 150L
        animator?.addListener(FillAnimationListener(this, shape))
        animator?.start()
    }

    private fun createAnimator(dx: Float, dy: Float, targetScale: Float): ValueAnimator {

        val startScale = scale
        // Starts at zero for each new animator and goes to the updater with both scales and both
        // deltas.
        val startOffset = Ref.FloatRef().also { it.element = 0f }

        return ValueAnimator.ofFloat(1f).apply {
            duration = 150L
            interpolator = LinearInterpolator()

            addUpdateListener(DragAnimationUpdater(this@DragView, startScale, targetScale, dx, startOffset, dy))
        }

    }

    private fun fitShapeTo(target: RectF) {
        baseMatrix.reset()
        val shape = currentShape!!
        val shapeBounds = shape.bounds
        // The shape's center moves onto the target's center, then is scaled around it; shape
        // center (50, 50) and target center (200, 300) give a shift of (150, 250).
        val dx = target.centerX() - shapeBounds.centerX()
        val dy = target.centerY() - shapeBounds.centerY()
        val newScale = fitScale(shapeBounds.width(), shapeBounds.height(), target.width(), target.height())
        baseMatrix.setTranslate(dx, dy)
        baseMatrix.postScale(
            newScale, newScale, target.centerX(), target.centerY()
        )
    }

    private fun animateToBounds(bounds: RectF, pulsation: Boolean) {
        // The sound and the bar's drag state change happen at once, while the snap animation is
        // still running.
        soundPlayer.playForward()
        snapToBounds(bounds, pulsation)
        shapesBar.clearDragState()
    }

}
