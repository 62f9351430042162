package com.obnenor.lowpoly.game.graphic.core

import android.os.Looper
import com.obnenor.lowpoly.artpreview.PolyImage
import com.obnenor.lowpoly.artpreview.PolyShape
import com.obnenor.lowpoly.artpreview.SubPath
import com.obnenor.lowpoly.contour.FillLayer
import com.obnenor.lowpoly.contour.LineRenderer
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

    private fun square(id: Int, left: Float, color: Int): PolyShape {
        val path = MeasuredPath().apply {
            moveTo(left, 0f); lineTo(left + 10f, 0f); lineTo(left + 10f, 10f); lineTo(left, 10f); close()
        }
        return PolyShape(Shape(id, path, ShapeStyle(SolidFillStyle(color))), listOf(SubPath(path, emptyList())))
            .also { it.order = id + 1 }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Suppress("UNCHECKED_CAST")
    private fun solidMeshes(view: PolyView): List<Mesh> {
        val layer = PolyRenderer::class.java.getDeclaredField("paintPoint").apply { isAccessible = true }.get(view.renderer) as FillLayer
        return FillLayer::class.java.getDeclaredField("solidBatches").apply { isAccessible = true }.get(layer) as List<Mesh>
    }

    @Test
    fun loadingAndFillingAShapeEmitsCallbacksAndBuildsItsFill() {
        val view = PolyView(RuntimeEnvironment.getApplication())
        val image = PolyImage(listOf(square(0, 0f, 0xFFFF0000.toInt()), square(1, 20f, 0xFF0000FF.toInt())), 30, 10, 1f)

        val loaded = view.loadImage(image, emptyList()).test()
        idle()
        loaded.assertValue(true).assertComplete()
        assertEquals(emptyList<Mesh>(), solidMeshes(view))

        val filled = view.fillShape(1).test()
        idle()

        filled.assertValues(false, true)
        assertEquals(listOf(1), view.history)
        // One square: two triangles of three vertices, five floats each.
        assertEquals(listOf(30), solidMeshes(view).map { it.verticesAndColors.count })
    }

    @Test
    fun shapeAlreadyInHistoryIsDrawnFilledFromTheStart() {
        val view = PolyView(RuntimeEnvironment.getApplication())
        val image = PolyImage(listOf(square(0, 0f, 0xFFFF0000.toInt()), square(1, 20f, 0xFF0000FF.toInt())), 30, 10, 1f)

        view.loadImage(image, listOf(0)).test()
        idle()

        assertEquals(listOf(30), solidMeshes(view).map { it.verticesAndColors.count })
    }

    @Test
    fun loadingAgainReplacesTheContourLines() {
        val view = PolyView(RuntimeEnvironment.getApplication())
        val image = PolyImage(listOf(square(0, 0f, 0xFFFF0000.toInt()), square(1, 20f, 0xFF0000FF.toInt())), 30, 10, 1f)

        view.loadImage(image, emptyList()).test()
        idle()
        view.loadImage(image, emptyList()).test()
        idle()

        val layer = PolyRenderer::class.java.getDeclaredField("paintPath").apply { isAccessible = true }.get(view.renderer) as LineRenderer
        @Suppress("UNCHECKED_CAST")
        val meshes = LineRenderer::class.java.getDeclaredField("lineMeshes").apply { isAccessible = true }.get(layer) as List<VertexBuffer>
        // Two squares: eight edges of four floats each, in one mesh.
        assertEquals(listOf(32), meshes.map { it.count })
    }
}
