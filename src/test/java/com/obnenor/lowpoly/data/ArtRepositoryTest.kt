/*
 * Exercises ArtRepository over a store that bundledArts() seeds with the bundled content and that
 * runs IO work on the test thread. The tests check seeding, unlocks, the category and paid lists,
 * and the played-arts list with its history. setUp seeds a fresh store before each test, and
 * tearDown resets the scheduler hooks that bundledArts installed.
 */
package com.obnenor.lowpoly.data

import android.app.Application
import com.obnenor.database.purchases.CategoryRecord
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.db.BundledContentInitializer
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.rx.RxRealm
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArtRepositoryTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var rxRealm: RxRealm
    private lateinit var arts: ArtRepository

    @Before
    fun setUp() {
        // Destructures the pair, so the count queries and the repository share the same RxRealm.
        app.bundledArts().let { (realm, repository) -> rxRealm = realm; arts = repository }
    }

    @After
    fun tearDown() {
        // Undoes the IO-scheduler override from bundledArts, since RxJavaPlugins is global and the
        // trampoline would otherwise stay in place for later tests.
        RxJavaPlugins.reset()
    }

    private fun count(clazz: Class<out io.realm.RealmModel>) =
        rxRealm.querySingle { it.where(clazz).count() }.blockingGet()

    /**
     * Takes the first emission of the Optional-wrapped art and fails with a NullPointerException
     * when the id is unknown.
     */
    private fun art(id: String) = arts.getArt(id).blockingFirst().value!!

    @Test
    fun firstStartSeedsTheBundledCategoriesAndArtsOnce() {
        assertEquals(listOf("New", "Animals", "Flowers"), arts.observeAllArts().blockingFirst().map { it.title })
        assertEquals(6L, count(UserStateRecord::class.java))

        // Changes one art, then runs the initializer a second time. The unchanged counts and the
        // unlock that still holds show that the second run neither seeds again nor overwrites
        // existing records.
        arts.unlockArt("animals_3").blockingAwait()
        BundledContentInitializer(app, arts).startObserving()

        assertEquals(3L, count(CategoryRecord::class.java))
        assertEquals(6L, count(UserStateRecord::class.java))
        assertEquals(PurchaseType.Unlocked, art("animals_3").status)
    }

    @Test
    fun categoryArtsAndPaidArtsFollowUnlocks() {
        val category = arts.observeArtDetails("animals").blockingFirst().value!!
        // Subscribes live, so the unlocks below produce a further emission on the same observer.
        val categoryArts = arts.observeArtsByIds(category.arts).test()
        categoryArts.awaitCount(1)
        assertEquals(listOf("animals_3", "animals_2", "animals_1"), categoryArts.values()[0].map { it.id })
        assertEquals(listOf("flowers_3", "flowers_2", "animals_3"), arts.observePaidArts().blockingFirst().map { it.id })
        assertTrue(arts.isArtLocked("animals_3").blockingFirst())

        arts.unlockArt("animals_3").blockingAwait()
        // A plain unlock and two forced ones; their resulting statuses and timestamps are compared
        // after the change notification arrives.
        arts.unlockArt("animals_1", force = true).blockingAwait()
        arts.unlockArt("flowers_3", force = true).blockingAwait()

        // The last emission holds the state after all three writes.
        categoryArts.awaitCount(2)
        assertEquals(listOf(PurchaseType.Unlocked, PurchaseType.Free, PurchaseType.Free),
            categoryArts.values().last().map { it.status })
        categoryArts.dispose()
        assertFalse(arts.isArtLocked("animals_3").blockingFirst())
        // Of the three unlocked arts, only flowers_3 gets a nonzero modifiedAt. It and animals_3
        // drop out of the paid list, which keeps only flowers_2.
        assertEquals(0L, art("animals_3").modifiedAt)
        assertEquals(0L, art("animals_1").modifiedAt)
        assertTrue(art("flowers_3").modifiedAt > 0)
        assertEquals(listOf("flowers_2"), arts.observePaidArts().blockingFirst().map { it.id })
    }

    @Test
    fun playedArtsListNewestFirstUntilTheirProgressIsRemoved() {
        val history = HistoryRepository(rxRealm)
        // No art starts out played. The short sleep between the two setArtState calls makes their
        // timestamps differ, so the newest-first order is defined.
        assertTrue(arts.observeModifiedArts().blockingFirst().isEmpty())
        arts.setArtState("animals_1", false).blockingAwait()
        Thread.sleep(5)
        arts.setArtState("flowers_1", false).blockingAwait()
        // Gives flowers_1 a history record, so its deletion can be checked below.
        history.updateOrder("flowers_1", listOf(2, 1)).blockingAwait()

        assertEquals(listOf("flowers_1", "animals_1"), arts.observeModifiedArts().blockingFirst().map { it.id })
        // The current category is the newest played art that is not complete, here flowers_1.
        assertEquals("flowers_1", arts.observeCurrentCategory().blockingFirst().value!!.id)

        arts.removeArt("flowers_1").andThen(history.deleteHistory("flowers_1")).blockingAwait()

        // The timeout makes a missed change notification fail the test instead of blocking it
        // forever.
        assertEquals(listOf("animals_1"), arts.observeModifiedArts().timeout(5, TimeUnit.SECONDS).blockingFirst().map { it.id })
        assertTrue(history.observeHistory("flowers_1").blockingFirst().isEmpty)
    }
}
