package com.obnenor.lowpoly.game.drag

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.artpreview.SubPath
import geometry.path.GradientStop
import geometry.path.LinearGradientFillStyle
import geometry.path.MeasuredPath
import geometry.path.Shape
import geometry.path.ShapeStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The shapes bar keeps its scroll position while a shape is taken out of it and put back, and its
 * previews draw the shape each is bound to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShapesLayoutManagerTest {

    private val items = (0 until 20).toMutableList()

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    /**
     * Lets the pending layout and the item animations run to their end.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun RecyclerView.firstVisible(): Pair<Int, Int> {
        val child = (0 until childCount).map { getChildAt(it) }.minByOrNull { it.left }!!
        return getChildLayoutPosition(child) to child.left
    }

    @Test
    fun barKeepsItsAnchorWhenTheDraggedShapeReturns() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layoutManager = ShapesLayoutManager(activity)
        val adapter = Adapter()
        val bar = RecyclerView(activity).apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        activity.setContentView(bar, ViewGroup.LayoutParams(300, 100))
        idle()
        bar.scrollBy(340, 0)
        idle()
        val before = bar.firstVisible()
        val index = before.first

        // A drag takes the first visible shape, partly scrolled out, out of the bar...
        val shape = items.removeAt(index)
        layoutManager.startDragShift(index, adapter)
        idle()

        // ...and the drop puts it back.
        items.add(index, shape)
        layoutManager.endDragShift(index, adapter)
        idle()

        assertEquals(before, bar.firstVisible())
    }

    /** A rectangle [width] by [height] with a gradient fill that has a transform of its own. */
    private fun gradientShape(width: Float, height: Float): PolyShape {
        val path = MeasuredPath().apply { moveTo(0f, 0f); lineTo(width, 0f); lineTo(width, height); lineTo(0f, height); close() }
        val fill = LinearGradientFillStyle().apply {
            endX = width
            stops = mutableListOf(GradientStop(0f, Color.RED), GradientStop(1f, Color.BLUE))
            transform = Matrix().apply { setRotate(30f) }
        }
        return PolyShape(Shape(0, path, ShapeStyle(fill)), listOf(SubPath(path, emptyList())))
    }

    /**
     * Binds [shape] as the bar's adapter does and measures the preview [height] px high, and
     * [width] px wide when a parent fixes its width.
     */
    private fun ShapePreview.bound(shape: PolyShape, height: Int = 100, width: Int? = null) = apply {
        setShape(shape, 100, 200)
        measureTo(height, width)
    }

    private fun ShapePreview.measureTo(height: Int, width: Int? = null) = measure(
        MeasureSpec.makeMeasureSpec(width ?: 0, if (width == null) MeasureSpec.UNSPECIFIED else MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))

    private fun ShapePreview.shaderMatrix() = Matrix().also {
        (ShapePreview::class.java.getDeclaredField("paint").apply { isAccessible = true }.get(this) as Paint).shader.getLocalMatrix(it)
    }

    @Test
    fun recycledPreviewOfTheSameSizeDrawsItsNewShape() {
        val context = RuntimeEnvironment.getApplication()
        val tall = gradientShape(10f, 20f)
        val fresh = ShapePreview(context).bound(tall)
        assertEquals(100 to 100, fresh.measuredWidth to fresh.measuredHeight)
        // Its parent fixes it at the 100 by 100 both shapes ask for.
        val recycled = ShapePreview(context).bound(gradientShape(10f, 10f), width = 100).bound(tall, width = 100)

        assertEquals(fresh.shapeBoundsInView, recycled.shapeBoundsInView)
        assertEquals(fresh.shaderMatrix(), recycled.shaderMatrix())
    }

    @Test
    fun previewMeasuredAgainKeepsItsGradientOnTheShape() {
        val context = RuntimeEnvironment.getApplication()
        val shape = gradientShape(10f, 10f)
        val remeasured = ShapePreview(context).bound(shape).apply { measureTo(150) }

        assertEquals(ShapePreview(context).bound(shape, 150).shaderMatrix(), remeasured.shaderMatrix())
    }
}
