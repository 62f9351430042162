/*
 * Loads small images into a PolyView under Robolectric and reads its renderer's private layer
 * lists through reflection to check the fill and contour meshes. Loading and filling return
 * observables whose values arrive only after the main looper is idled. A fill emits false, then
 * true, and adds the shape id to history. Shapes in the history passed to loadImage are meshed as
 * filled during the load, and a second load replaces the line meshes instead of adding to them.
 */
package com.obnenor.lowpoly.game.graphic.core

import android.os.Looper
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.artpreview.SubPath
import com.obnenor.lowpoly.gl.VertexBuffer
import com.obnenor.lowpoly.gradient.Mesh
import geometry.path.MeasuredPath
import geometry.path.Shape
import geometry.path.ShapeStyle
import geometry.path.SolidFillStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolyViewTest {

    /**
     * Builds a 10 by 10 square starting at x = left, with one sub-path and a solid fill. Its order
     * is id + 1, so ids 0 and 1 get orders 1 and 2.
     */
    private fun square(id: Int, left: Float, color: Int): PolyShape {
        val path = MeasuredPath().apply {
            moveTo(left, 0f); lineTo(left + 10f, 0f); lineTo(left + 10f, 10f); lineTo(left, 10f); close()
        }
        return PolyShape(Shape(id, path, ShapeStyle(SolidFillStyle(color))), listOf(SubPath(path, emptyList())))
            .also { it.order = id + 1 }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Two squares placed 10 apart, at x 0 and 20, fill a 30 by 10 image.
     */
    private fun twoSquares() = PolyImage(listOf(square(0, 0f, 0xFFFF0000.toInt()), square(1, 20f, 0xFF0000FF.toInt())), 30, 10, 1f)

    /** The list [name] of the renderer's layer in its field [layer]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> layerList(view: PolyView, layer: String, name: String): List<T> {
        // Reads the renderer's layer object by field name, then the named list inside it. Renaming
        // either field breaks these tests.
        val owner = PolyRenderer::class.java.getDeclaredField(layer).apply { isAccessible = true }.get(view.renderer)
        return owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as List<T>
    }

    private fun solidMeshes(view: PolyView) = layerList<Mesh>(view, "fillLayer", "solidBatches")

    @Test
    fun loadingAndFillingAShapeEmitsCallbacksAndBuildsItsFill() {
        val view = PolyView(RuntimeEnvironment.getApplication())
        val image = twoSquares()

        val loaded = view.loadImage(image, emptyList()).test()
        idle()
        loaded.assertValue(true).assertComplete()
        // Loading with an empty history builds no solid fill meshes.
        assertEquals(emptyList<Mesh>(), solidMeshes(view))

        val filled = view.fillShape(1).test()
        idle()

        // The fill emits false, then true, and records shape 1 in the view's history.
        filled.assertValues(false, true)
        assertEquals(listOf(1), view.history)
        // One square: two triangles of three vertices, five floats each.
        assertEquals(listOf(30), solidMeshes(view).map { it.verticesAndColors.count })
    }

    @Test
    fun shapeAlreadyInHistoryIsDrawnFilledFromTheStart() {
        val view = PolyView(RuntimeEnvironment.getApplication())
        val image = twoSquares()

        // Passing id 0 as history fills that square during the load, which gives the same 30-float
        // mesh as an explicit fill.
        view.loadImage(image, listOf(0)).test()
        idle()

        assertEquals(listOf(30), solidMeshes(view).map { it.verticesAndColors.count })
    }

    @Test
    fun loadingAgainReplacesTheContourLines() {
        val view = PolyView(RuntimeEnvironment.getApplication())
        val image = twoSquares()

        view.loadImage(image, emptyList()).test()
        idle()
        // Loads the same image a second time, to check that the contours of the first load are not
        // kept.
        view.loadImage(image, emptyList()).test()
        idle()

        // Two squares: eight edges of four floats each, in one mesh.
        assertEquals(listOf(32), layerList<VertexBuffer>(view, "lineLayer", "lineMeshes").map { it.count })
    }
}
