/*
 * Draws one PolyShape path, scaled and centred inside resource paddings, with a shadowed paint
 * built from the shape's fill style. setShape must run before the first measure or draw, because
 * shape and paint are lateinit. It stores the shape, builds the paint, saves the shader's own
 * local matrix and empties the path, then requests layout. onMeasure finds the fitting scale and
 * widens the view when needed. When the size changed or the path is empty, it rebuilds the path
 * and stacks the same transform onto the saved shader matrix, so a gradient fill moves with the
 * shape. onDraw only draws the cached path.
 */
package com.obnenor.lowpoly.game.drag

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.extensions.fitScale
import geometry.path.ShapePainter
import geometry.path.computeBounds

internal class ShapePreview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var shapeWidth: Int = 0
    private var shapeHeight: Int = 0
    private lateinit var shape: PolyShape
    private val path = Path()
    private lateinit var paint: Paint
    private val shaderMatrix = Matrix()
    private val paddingTop: Float
    private val paddingBottom: Float
    private val paddingHorizontal: Float

    /**
     * These are the bounds of the fitted path in this view's coordinates, so they reflect the last
     * rebuild in onMeasure.
     */
    val shapeBoundsInView: RectF
        get() = path.computeBounds()

    init {
        paddingTop = context.resources.getDimension(R.dimen.shape_padding_top)
        paddingBottom = context.resources.getDimension(R.dimen.shape_padding_bottom)
        paddingHorizontal = context.resources.getDimension(R.dimen.shape_padding_horizontal)

        // Before API 28, hardware acceleration draws setShadowLayer only for text, so the shape's
        // shadow needs a software layer there.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    fun setShape(shape: PolyShape, shapeWidth: Int, shapeHeight: Int) {
        this.shape = shape
        this.shapeHeight = shapeHeight
        this.shapeWidth = shapeWidth

        val r = resources
        val density = r.displayMetrics.density
        // Blur radius and downward offset are given in dp: at density 2 they become 20px and 10px.
        paint = ShapePainter().createPaint(shape.style.fill)!!.apply {
            this.setShadowLayer(10 * density, 0f, 5 * density, Color.parseColor("#10000000"))
        }
        // The shader's own matrix, which each measure builds on; the emptied path is rebuilt.
        shaderMatrix.reset()
        paint.shader?.getLocalMatrix(shaderMatrix)
        path.reset()

        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(path, paint)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val shapeBounds = shape.bounds

        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        val scale = fitScale(shapeBounds.width(),
                shapeBounds.height(),
                shapeHeight - 2 * paddingHorizontal,
                height - paddingTop - paddingBottom)
        // The width is the scaled shape plus horizontal padding on both sides, but never narrower
        // than shapeWidth. For example, a 100-wide shape at scale 2 with 16 padding gives 232.
        val desiredWidth = Math.max(
                (paddingHorizontal * 2 + shapeBounds.width() * scale).toInt(),
                shapeWidth)

        // This is checked before setMeasuredDimension, which overwrites measuredWidth and
        // measuredHeight. The path is only rebuilt when the measured size or the shape changes.
        val invalidateNeeded = measuredWidth != desiredWidth || measuredHeight != height || path.isEmpty
        setMeasuredDimension(desiredWidth, height)

        if (invalidateNeeded) {
            val shapeCenterX = shapeBounds.left + shapeBounds.width() / 2
            val shapeCenterY = shapeBounds.top + shapeBounds.height() / 2

            val viewCenterX = desiredWidth / 2f
            // The vertical centre is the middle of the padded area, not the middle of the whole
            // view.
            val viewCenterY = paddingTop + (height - paddingTop - paddingBottom) / 2f

            // The translation first moves the shape's centre onto the view's centre. Scaling
            // around that same point then leaves it centred.
            val t = Matrix().apply {
                postTranslate(viewCenterX - shapeCenterX, viewCenterY - shapeCenterY)
                postScale(scale, scale, viewCenterX, viewCenterY)
            }

            shape.path.transform(t, path)
            // The shader gets the same transform so its fill stays aligned with the moved path.
            t.transformShader()
        }

    }

    /**
     * Sets the shader's local matrix to the saved original followed by this matrix. Starting from
     * shaderMatrix every time keeps transforms from piling up over repeated measures.
     */
    private fun Matrix.transformShader() {
        val shader = paint.shader ?: return
        Matrix().also {
            it.set(shaderMatrix)
            it.postConcat(this)
            shader.setLocalMatrix(it)
        }
    }


}
