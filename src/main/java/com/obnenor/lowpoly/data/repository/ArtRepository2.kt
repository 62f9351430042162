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
import e.b.b_2
import e.b.n
import e.b.u
import io.realm.T

internal class ArtRepository2 constructor(
    private val context: Context,
    private val rxRealm: RxRealm,
    private val analytics: Analytics
) {

    /**
     * Emits false for a missing art; true only for Paid art with modifiedAt at or below zero.
     */
    internal fun isArtLocked(artId: String): n<Boolean> {
        return getArt(artId).c(PaidLockedArtPredicate)
    }

    internal fun observeArtsByIds(ids: List<String>): n<List<Art>> {
        return rxRealm
            .queryList { realm ->
                val query = realm.b(UserStateRecord::class.java)
                query.a("id", ids.toTypedArray())
                query.a("createdAt", T.DESCENDING)
                query.f()
            }
            .c(CategoryListToArtsMapper())
    }

    internal fun getArt(id: String): n<Optional<Art>> {
        return rxRealm
            .queryOptional(ArtByIdQuery(id))
            .c(ArtOptionalMapper())
    }

    internal fun observePaidArts(): n<List<Art>> {
        return rxRealm
            .queryList(PaidCategoriesQuery)
            .c(PaidCategoriesToArtsMapper())
    }

    internal fun observeArtDetails(id: String): n<Optional<ArtCategory>> {
        return rxRealm
            .queryOptional {
                val query = it.b(CategoryRecord::class.java)
                query.a("id", id)
                query.g()
            }
            .c { it.toOptionalArtCategory(context) }
    }

    internal fun observeAllArts(): n<List<ArtCategory>> {
        return rxRealm
            .queryList(AllArtsQuery)
            .c { it.toArtCategories(context) }
    }

    internal fun hasAnyArts(): u<Boolean> = rxRealm.querySingle(HasArtsQuery)

    internal fun saveArts(arts: List<Art>): b_2 {
        return rxRealm.executeWrite { r -> r.a(arts.toArtRealms()) }
    }

    internal fun saveCategories(categories: List<ArtCategory>): b_2 {
        return rxRealm.executeWrite { r -> r.a(categories.toArtCategoryRealms()) }
    }

    /**
     * Only a record currently at the Paid level changes; missing or other-level records are left
     * as they are.
     */
    internal fun unlockArt(artId: String, stampTime: Boolean = false): b_2 {
        return rxRealm.executeWrite { realm ->
            val query = realm.b(UserStateRecord::class.java)
            query.a("id", artId)
            val record = query.g()

            if (record != null
                && record.level == PurchaseType.Paid.id) {

                record.level = PurchaseType.Unlocked.id
                // updatedAt moves only when stampTime is true; the default leaves it untouched.
                if (stampTime) {
                    record.updatedAt = System.currentTimeMillis()
                }
            }
        }
    }

    internal fun removeArt(artId: String): b_2 {
        return rxRealm.executeWrite(ResetArtProgressTransaction(artId))
    }

    internal fun setArtState(
        artId: String,
        completed: Boolean
    ): b_2 {
        // Timestamp is read when setArtState is called, not when the write lambda runs.
        val now = System.currentTimeMillis()

        return rxRealm.executeWrite { realm ->
            val query = realm.b(UserStateRecord::class.java)
            query.a("id", artId)
            val record = query.g()

            // Tracked only on the inactive-to-completed change, so repeated completed calls do not
            // re-track.
            if (record != null && !record.isActive && completed) {
                analytics.trackArtworkAssembled(artId)
            }

            // A missing record skips both updates; with false, isActive clears and updatedAt still
            // moves.
            record?.updatedAt = now
            record?.isActive = completed
        }
    }

    internal fun observeCurrentCategory(): n<Optional<Art>> {
        return rxRealm
            .queryOptional(FirstIncompleteCategoryQuery)
            .c(OptionalCategoryToArtMapper())
    }

    internal fun observeModifiedArts(): n<List<Art>> {
        return rxRealm
            .queryList(ModifiedCategoriesQuery)
            .c(ModifiedCategoriesToArtsMapper())
    }
}
