/*
 * Robolectric tests that parse inline SVG with androidsvg, wrap it in SvgDocument and convert the
 * root's children with childShapes. They then check the numbering, fills, outlines and gradient
 * inheritance of the shapes.
 */
package app.svg.convert

import android.graphics.PointF
import com.caverock.androidsvg.SVG
import geometry.path.GradientStop
import geometry.path.LinearGradientFillStyle
import geometry.path.RadialGradientFillStyle
import geometry.path.SolidFillStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import svgdom.SvgDocument
import kotlin.math.PI
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class SvgConversionTest {

    /**
     * Five drawing elements, one inside a group and one hidden by both attribute and style. The
     * expected ids show the group flattened and the hidden rect dropped.
     */
    private val svg = """
        <svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 100 100">
          <defs>
            <linearGradient id="g" x1="0" y1="0" x2="100" y2="0" gradientUnits="userSpaceOnUse">
              <stop offset="0" stop-color="#ff0000"/>
              <stop offset="1" stop-color="#0000ff"/>
            </linearGradient>
            <linearGradient id="h" xlink:href="#g" xmlns:xlink="http://www.w3.org/1999/xlink"/>
          </defs>
          <rect x="10" y="10" width="30" height="20" fill="#00ff00"/>
          <g>
            <path d="M 50 50 A 10 10 0 0 1 70 50 Z" fill="#123456"/>
          </g>
          <path d="M 0 60 H 40 V 100 H 0 Z M 10 70 V 90 H 30 V 70 Z" fill="#654321"/>
          <polygon points="60,60 100,60 100,100" fill="url(#h)"/>
          <rect x="0" y="0" width="5" height="5" fill="#000000" visibility="hidden" style="visibility:hidden"/>
        </svg>
    """.trimIndent()

    private val shapes = SvgDocument(SVG.getFromString(svg)).rootElement.childShapes()

    @Test
    fun elementsBecomeShapesNumberedInDocumentOrder() {
        assertEquals(listOf(0, 1, 2, 3), shapes.map { it.id })
        // #00ff00 becomes 0xFF00FF00, with an opaque alpha added.
        assertEquals(SolidFillStyle(0xFF00FF00.toInt()), shapes[0].style.fill)
        assertEquals(SolidFillStyle(0xFF123456.toInt()), shapes[1].style.fill)
    }

    @Test
    fun rectBecomesItsOutline() {
        val rect = shapes[0].path

        // 30 × 20 = 600. abs makes the check independent of the sign computeArea gives. (25, 20)
        // lies inside x 10–40, y 10–30, and (45, 20) lies to its right.
        assertEquals(600f, abs(rect.flatten().computeArea()), 0.01f)
        assertTrue(rect.contains(PointF(25f, 20f)))
        assertFalse(rect.contains(PointF(45f, 20f)))
    }

    @Test
    fun arcBecomesHalfCircleOnTheSweepSide() {
        // The end points are 20 apart, a diameter for radius 10, so the arc is a half circle about
        // (60, 50). With sweep flag 1 in y-down coordinates it passes through (60, 40), which
        // gives the area 50π and a top of 40.
        val arc = shapes[1].path.flatten()

        assertEquals(50 * PI.toFloat(), abs(arc.computeArea()), 1.5f)
        assertEquals(40f, arc.bounds.top, 0.1f)
        assertTrue(arc.contains(PointF(60f, 45f)))
        assertFalse(arc.contains(PointF(60f, 55f)))
    }

    @Test
    fun innerContourIsAHole() {
        // The outer square is 0–40 × 60–100 and the inner one is 10–30 × 70–90, drawn in the
        // opposite direction. So (20, 80) falls in the hole under either fill rule.
        val path = shapes[2].path

        assertTrue(path.contains(PointF(5f, 65f)))
        assertFalse(path.contains(PointF(20f, 80f)))
    }

    @Test
    fun gradientInheritsStopsThroughHref() {
        val fill = shapes[3].style.fill as LinearGradientFillStyle

        assertEquals(0f, fill.startX, 0f)
        assertEquals(100f, fill.endX, 0f)
        assertEquals(listOf(GradientStop(0f, 0xFFFF0000.toInt()), GradientStop(1f, 0xFF0000FF.toInt())), fill.stops)
    }

    @Test
    fun gradientTakesStopsThroughHrefToTheOtherKind() {
        // href crosses kinds here and chains: l refers to r, which refers to g. Both gradients
        // keep their own geometry but get g's single stop, two hops away for l.
        val shapes = SvgDocument(SVG.getFromString("""
            <svg xmlns="http://www.w3.org/2000/svg" xmlns:xlink="http://www.w3.org/1999/xlink" viewBox="0 0 100 100">
              <defs>
                <linearGradient id="g" x1="0" y1="0" x2="100" y2="0"><stop offset="0" stop-color="#ff0000"/></linearGradient>
                <radialGradient id="r" cx="50" cy="50" r="20" xlink:href="#g"/>
                <linearGradient id="l" x1="0" y1="0" x2="0" y2="100" xlink:href="#r"/>
              </defs>
              <rect width="10" height="10" fill="url(#r)"/>
              <rect width="10" height="10" fill="url(#l)"/>
            </svg>
        """.trimIndent())).rootElement.childShapes()
        val radial = shapes[0].style.fill as RadialGradientFillStyle
        val linear = shapes[1].style.fill as LinearGradientFillStyle

        assertEquals(20f, radial.radius, 0f)
        assertEquals(listOf(GradientStop(0f, 0xFFFF0000.toInt())), radial.stops)
        assertEquals(100f, linear.endY, 0f)
        assertEquals(listOf(GradientStop(0f, 0xFFFF0000.toInt())), linear.stops)
    }
}
