/*
 * Exposes artwork and category state to the app as RxJava streams backed by Realm. Reads go
 * through RxRealm.queryList or queryOptional with a query lambda or query object, and the
 * resulting records are mapped to Art or ArtCategory. Writes go through executeWrite with a
 * transaction that finds the UserStateRecord by id and edits it in place. A missing record makes
 * each by-id edit a no-op that still completes.
 */
package com.obnenor.lowpoly.data.repository

import android.content.Context
import com.obnenor.database.purchases.CategoryRecord
import com.obnenor.database.purchases.PurchaseType
import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.analytics.Analytics
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.model.ArtCategory
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.Sort

class ArtRepository constructor(
    private val context: Context,
    private val rxRealm: RxRealm,
    private val analytics: Analytics
) {

    /**
     * Emits again whenever getArt does, mapped through PaidLockedArtPredicate.
     */
    internal fun isArtLocked(artId: String): Observable<Boolean> {
        return getArt(artId).map(PaidLockedArtPredicate)
    }

    /**
     * Newest createdAt first; the list is mapped to Art by CategoryListToArtsMapper.
     */
    internal fun observeArtsByIds(ids: List<String>): Observable<List<Art>> {
        return rxRealm
            .queryList { realm ->
                val query = realm.where(UserStateRecord::class.java)
                query.`in`("id", ids.toTypedArray())
                query.sort("createdAt", Sort.DESCENDING)
                query.findAll()
            }
            .map(CategoryListToArtsMapper())
    }

    internal fun getArt(id: String): Observable<Optional<Art>> {
        return rxRealm
            .queryOptional(ArtByIdQuery(id))
            .map(ArtOptionalMapper)
    }

    internal fun observeArt(id: String): Observable<Optional<Art>> = getArt(id)

    internal fun observePaidArts(): Observable<List<Art>> {
        return rxRealm
            .queryList(PaidCategoriesQuery)
            .map(PaidCategoriesToArtsMapper())
    }

    /**
     * The Context passed to the constructor is needed here to resolve the category title.
     */
    internal fun observeArtDetails(id: String): Observable<Optional<ArtCategory>> {
        return rxRealm
            .queryOptional {
                val query = it.where(CategoryRecord::class.java)
                query.equalTo("id", id)
                query.findFirst()
            }
            .map { it.mapData(context) }
    }

    internal fun observeAllArts(): Observable<List<ArtCategory>> {
        return rxRealm
            .queryList(AllArtsQuery)
            .map { it.toArtCategory(context) }
    }

    /**
     * Runs through querySingle, which uses the write scheduler rather than the read thread.
     */
    internal fun hasAnyArts(): Single<Boolean> = rxRealm.querySingle(HasArtsQuery)

    /**
     * insertOrUpdate replaces records whose primary key already exists and inserts the rest.
     */
    internal fun saveArts(arts: List<Art>): Completable {
        return rxRealm.executeWrite { r -> r.insertOrUpdate(arts.mapData()) }
    }

    internal fun saveCategories(categories: List<ArtCategory>): Completable {
        return rxRealm.executeWrite { r -> r.insertOrUpdate(categories.mapData()) }
    }

    internal fun unlockArt(artId: String, force: Boolean = false): Completable {
        return rxRealm.executeWrite { realm ->
            val query = realm.where(UserStateRecord::class.java)
            query.equalTo("id", artId)
            val record = query.findFirst()

            // Only a Paid record becomes Unlocked; any other level, or a missing record, is left
            // as it is.
            if (record != null
                && record.level == PurchaseType.Paid.id) {

                record.level = PurchaseType.Unlocked.id
                // updatedAt moves only when force is true; the default leaves it untouched.
                if (force) {
                    record.updatedAt = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Clears progress through ResetArtProgressTransaction; the record itself stays stored.
     */
    internal fun removeArt(artId: String): Completable {
        return rxRealm.executeWrite(ResetArtProgressTransaction(artId))
    }

    internal fun setArtState(
        artId: String,
        completed: Boolean
    ): Completable {
        // Captured when setArtState is called, not when the write runs later on the io scheduler.
        val now = System.currentTimeMillis()

        return rxRealm.executeWrite { realm ->
            val query = realm.where(UserStateRecord::class.java)
            query.equalTo("id", artId)
            val record = query.findFirst()

            // Tracks assembly only on a change from inactive to completed, so repeating
            // completed=true does not report twice.
            if (record != null && !record.isActive && completed) {
                analytics.trackArtworkAssembled(artId)
            }

            // With no matching record, both assignments are skipped.
            record?.updatedAt = now
            record?.isActive = completed
        }
    }

    internal fun observeCurrentCategory(): Observable<Optional<Art>> {
        return rxRealm
            .queryOptional(FirstIncompleteCategoryQuery)
            .map(OptionalCategoryToArtMapper())
    }

    internal fun observeModifiedArts(): Observable<List<Art>> {
        return rxRealm
            .queryList(ModifiedCategoriesQuery)
            .map(ModifiedCategoriesToArtsMapper())
    }
}
