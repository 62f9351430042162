/*
 * Loads a bundled SVG asset through SvgLoader under Robolectric and checks the parsed image: shape
 * ids in document order, the view-box size, the zoom limit, and the shape count from the
 * filled-paths load.
 */
package com.obnenor.lowpoly.artpreview

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SvgLoaderTest {

    private val loader = SvgLoader(RuntimeEnvironment.getApplication())

    @Test
    fun assetBecomesShapesInDocumentOrderWithItsViewBoxSize() {
        val image = loader.loadShapesAsync("artworks/heart.svg").blockingFirst()

        assertEquals(listOf(0, 1, 2, 3), image.shapes.map { it.id })
        assertEquals(100, image.width)
        assertEquals(100, image.height)
        // 200 dp over the smallest shape's width plus height, 40 + 40, at density 1.
        assertEquals(2.5f, image.maxZoom, 0.01f)
        // The filled-paths load of the same asset gives the same four shapes as the shape load
        // above.
        assertEquals(4, loader.loadFilledPathsAsync("artworks/heart.svg").blockingFirst().shapes.size)
    }
}
