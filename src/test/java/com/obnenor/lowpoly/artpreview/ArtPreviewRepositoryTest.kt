/*
 * Tests ArtPreviewRepository on the bundled arts, with a HistoryRepository over the same Realm
 * that bundledArts returns. The first load of an art fixes a shape order, numbers its shapes 1 to
 * n in that order and stores the order in history. A later load reads the stored order back, so
 * ids and numbers match and every shape is still unfilled. The tutorial heart skips shuffling:
 * shapes keep document order, with ids 0 to 3 numbered 1 to 4.
 */
package com.obnenor.lowpoly.artpreview

import android.app.Application
import com.obnenor.lowpoly.data.bundledArts
import com.obnenor.lowpoly.data.repository.HistoryRepository
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArtPreviewRepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var history: HistoryRepository
    private lateinit var previews: ArtPreviewRepository

    @Before
    fun setUp() {
        // Both repositories are given the same Realm handle, so the history written by the first
        // load is the one the second load reads.
        val (rxRealm, arts) = app.bundledArts()
        history = HistoryRepository(rxRealm)
        previews = ArtPreviewRepository(SvgLoader(app), arts, history)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun anArtIsShuffledOnceNumberedInThatOrderAndKeepsItOnTheNextLoad() {
        val first = previews.loadArtPreview("animals_1").blockingFirst()
        val order = first.image.shapes.map { it.id }
        val numbers = (1..order.size).toList()
        assertEquals(numbers, first.image.shapes.map { it.order })
        // The stored history order equals the shape id order of the first preview.
        assertEquals(order, history.observeHistory("animals_1").blockingFirst().value!!.order)

        val again = previews.loadArtPreview("animals_1").blockingFirst()
        assertEquals(order, again.image.shapes.map { it.id })
        assertEquals(numbers, again.image.shapes.map { it.order })
        // Nothing has been filled between loads, so every shape remains in notFilledShapes.
        assertEquals(order.size, again.notFilledShapes.size)
    }

    @Test
    fun theTutorialHeartIsNumberedInDocumentOrder() {
        val heart = previews.loadHeartPreview().blockingFirst()
        assertEquals(listOf(0, 1, 2, 3), heart.image.shapes.map { it.id })
        assertEquals(listOf(1, 2, 3, 4), heart.image.shapes.map { it.order })
    }
}
