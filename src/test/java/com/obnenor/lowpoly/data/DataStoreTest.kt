/*
 * Tests the Realm-backed data layer directly, below the repositories. It covers the bundled asset
 * store, the query objects behind the My Artworks, daily pic and reminder lists, the order and
 * steps records in HistoryRepository, the reset and remove transactions, and persistence across a
 * reopen. setUp initialises the database and builds a fresh RxRealm and HistoryRepository before
 * each test. Arts are written with insertOrUpdate after mapData turns them into records, and are
 * read back by mapping records with toArts.
 */
package com.obnenor.lowpoly.data

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.obnenor.database.purchases.CategoryRecord
import com.obnenor.database.purchases.IntListRecord
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.db.initDatabase
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.repository.FirstIncompleteCategoryQuery
import com.obnenor.lowpoly.data.repository.HistoryRepository
import com.obnenor.lowpoly.data.repository.ModifiedCategoriesQuery
import com.obnenor.lowpoly.data.repository.PaidCategoriesQuery
import com.obnenor.lowpoly.data.repository.RemoveArtDataTransaction
import com.obnenor.lowpoly.data.repository.ResetArtProgressTransaction
import com.obnenor.lowpoly.data.repository.mapData
import com.obnenor.lowpoly.data.repository.toArtCategory
import com.obnenor.lowpoly.data.repository.toArts
import com.obnenor.lowpoly.data.rx.RxRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoreTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var rxRealm: RxRealm
    private lateinit var history: HistoryRepository

    @Before
    fun setUp() {
        app.initDatabase()
        rxRealm = RxRealm()
        history = HistoryRepository(rxRealm)
    }

    /**
     * Builds an Art whose asset path follows its id, with complete false unless given.
     */
    private fun art(id: String, status: PurchaseType, createdAt: Long, modifiedAt: Long, complete: Boolean = false) =
        Art(id, status, createdAt, modifiedAt, "artworks/$id.svg", complete)

    private fun saveArts(vararg arts: Art) {
        // blockingAwait makes each write finish before the test queries the store.
        rxRealm.executeWrite { it.insertOrUpdate(arts.toList().mapData()) }.blockingAwait()
    }

    /**
     * Runs a query object and reduces its first emission to art ids, keeping the sort order of the
     * query.
     */
    private fun ids(query: (Realm) -> io.realm.RealmResults<UserStateRecord>) =
        rxRealm.queryList(query).blockingFirst().toArts().map { it.id }

    @Test
    fun bundledAssetHoldsCategoriesWhoseArtsAndPicturesExist() {
        // Opens the bundled asset file as its own named store, apart from the app database.
        val bundled = Realm.getInstance(RealmConfiguration.Builder()
            .assetFile("database/poly.realm").schemaVersion(1).name("bundled").build())
        val arts = bundled.where(UserStateRecord::class.java).findAll().toArts()
        val categories = bundled.where(CategoryRecord::class.java).findAll().toArtCategory(app)
        // The records are mapped before close, because managed Realm objects can't be read from a
        // closed instance.
        bundled.close()

        assertEquals(listOf("New", "Animals", "Flowers"), categories.map { it.title })
        val artIds = arts.map { it.id }.toSet()
        // Every art id listed in a category must exist among the arts; the category id serves as
        // the failure message.
        categories.forEach { category -> assertTrue(category.id, artIds.containsAll(category.arts)) }
        // The bundled content must hold both available and unavailable arts.
        assertTrue(arts.any { it.isAvailable } && arts.any { !it.isAvailable })
        (arts.map { it.asset } + "artworks/heart.svg").forEach { app.assets.open(it).close() }
    }

    @Test
    fun artQueriesFilterAndSortAsTheScreensNeedThem() {
        // modifiedAt values 30, 20 and 10 give the played order paid_played, unlocked, free_old.
        // The two unplayed paid arts sort by createdAt, 5 before 2.
        saveArts(
            art("free_old", PurchaseType.Free, 1, 10),
            art("paid_new", PurchaseType.Paid, 5, 0),
            art("paid_old", PurchaseType.Paid, 2, 0),
            art("paid_played", PurchaseType.Paid, 3, 30, complete = true),
            art("unlocked", PurchaseType.Unlocked, 4, 20)
        )

        // My Artworks: played arts only, newest played first
        assertEquals(listOf("paid_played", "unlocked", "free_old"), ids(ModifiedCategoriesQuery))
        // Daily pic: paid arts never played, newest first
        assertEquals(listOf("paid_new", "paid_old"), ids(PaidCategoriesQuery))
        // Incomplete-art reminder: the newest played art that is not complete
        val current = rxRealm.queryOptional(FirstIncompleteCategoryQuery).blockingFirst()
        // paid_played is newer but complete, so unlocked, at modifiedAt 20, is the reminder's
        // pick.
        assertEquals("unlocked", current.value!!.mapData().id)
    }

    @Test
    fun historyIsSavedReorderedAndDeleted() {
        // Steps saved while the art has no order leave no history record, so an order must be
        // written first.
        history.saveSteps("a", listOf(1)).blockingAwait()
        assertTrue(history.observeHistory("a").blockingFirst().isEmpty)

        // Once an order exists, saved steps are kept alongside it.
        history.updateOrder("a", listOf(3, 1, 2)).blockingAwait()
        history.saveSteps("a", listOf(3, 1)).blockingAwait()
        val saved = history.observeHistory("a").blockingFirst().value!!
        assertEquals(listOf(3, 1), saved.steps)
        assertEquals(listOf(3, 1, 2), saved.order)

        // a new order replaces the record (one record per art) and starts the steps again
        history.updateOrder("a", listOf(2, 3, 1)).blockingAwait()
        val reordered = history.observeHistory("a").blockingFirst().value!!
        assertEquals(listOf(2, 3, 1), reordered.order)
        assertEquals(emptyList<Int>(), reordered.steps)
        // The store holds one IntListRecord after the replace, so repeated updateOrder calls don't
        // pile up list records.
        assertEquals(1L, rxRealm.querySingle { it.where(IntListRecord::class.java).count() }.blockingGet())

        // A second art's history shows that deleteHistory removes only the given id.
        history.updateOrder("b", listOf(1)).blockingAwait()
        history.deleteHistory("a").blockingAwait()
        assertTrue(history.observeHistory("a").blockingFirst().isEmpty)
        assertFalse(history.observeHistory("b").blockingFirst().isEmpty)
    }

    @Test
    fun removingProgressTakesTheArtOutOfMyArtworksLive() {
        // a is free and complete and has an order record. b is paid and played later, so b sorts
        // first in My Artworks.
        saveArts(art("a", PurchaseType.Free, 1, 10, complete = true), art("b", PurchaseType.Paid, 2, 20))
        history.updateOrder("a", listOf(1, 2)).blockingAwait()
        // Subscribed live, so each write pushes a new list.
        val modified = rxRealm.queryList(ModifiedCategoriesQuery).map { it.toArts().map { art -> art.id } }.test()
        modified.awaitCount(1)

        // Progress reset and data removal are separate transactions. After both, a's record is
        // Free and incomplete, and its history is gone.
        rxRealm.executeWrite(ResetArtProgressTransaction("a")).blockingAwait()
        rxRealm.executeWrite(RemoveArtDataTransaction("a")).blockingAwait()

        modified.awaitCount(2)
        // Only the first two emissions are compared, so an extra notification from the second
        // write can't fail the test.
        assertEquals(listOf(listOf("b", "a"), listOf("b")), modified.values().take(2))
        modified.dispose()
        // Reads a's record directly by id, since it has left the played list.
        val reset = rxRealm.queryOptional { it.where(UserStateRecord::class.java).equalTo("id", "a").findFirst() }
            .blockingFirst().mapData().value!!
        assertEquals(PurchaseType.Free, reset.status)
        assertFalse(reset.isComplete)
        assertTrue(history.observeHistory("a").blockingFirst().isEmpty)
    }

    @Test
    fun dataSurvivesAReopenOfTheStore() {
        saveArts(art("a", PurchaseType.Paid, 1, 10))
        history.updateOrder("a", listOf(2, 1)).blockingAwait()
        history.saveSteps("a", listOf(2)).blockingAwait()

        // every instance is closed after its write: the next start reads the file again
        Realm.init(app)
        // Initialising the database again and building a new RxRealm opens the store file anew, as
        // a fresh start would.
        app.initDatabase()
        val reopened = RxRealm()
        // The copies are unmanaged, so toArts maps them apart from the instance that querySingle
        // used.
        val arts = reopened.querySingle { copy(it, it.where(UserStateRecord::class.java).findAll()) }
            .timeout(5, TimeUnit.SECONDS).blockingGet().toArts()
        // The art comes back equal field by field, and the steps saved before the reopen are still
        // there.
        assertEquals(listOf(art("a", PurchaseType.Paid, 1, 10)), arts)
        assertEquals(listOf(2), HistoryRepository(reopened).observeHistory("a").blockingFirst().value!!.steps)
    }

    /**
     * Returns unmanaged copies of the results, detached from the Realm they were read from.
     */
    private fun copy(realm: Realm, records: io.realm.RealmResults<UserStateRecord>) = realm.copyFromRealm(records)
}
