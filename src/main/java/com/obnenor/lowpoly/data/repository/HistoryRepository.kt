/*
 * Reads and writes the per-art history kept in Realm IntListRecord rows, found by their artId
 * field. Writes go through RxRealm.executeWrite and return Completables. Reads come back as an
 * Observable of Optional, mapped by ArtHistoryOptionalMapper.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.IntListRecord
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.data.rx.RxRealm
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.realm.RealmList

class HistoryRepository(private val rxRealm: RxRealm) {

    fun deleteHistory(artId: String): Completable {
        return rxRealm.executeWrite(
            RemoveArtDataTransaction(
                artId
            )
        )
    }

    fun updateOrder(artId: String, order: List<Int>): Completable {
        return rxRealm.executeWrite(WriteCategoryTransaction(artId, order))
    }

    fun observeHistory(artId: String): Observable<Optional<ArtHistory>> {
        return rxRealm.queryOptional { realm ->
            realm.where(IntListRecord::class.java)
                .equalTo("artId", artId)
                .findFirst()
        }.map(ArtHistoryOptionalMapper)
    }

    /**
     * Only an existing record is changed. When no row has this artId, findFirst gives null, the
     * apply block is skipped and nothing is written. When a row is found, a new RealmList holding
     * steps in their given order replaces its ids.
     */
    fun saveSteps(artId: String, steps: List<Int>): Completable {
        return rxRealm.executeWrite { realm ->
            realm.where(IntListRecord::class.java).equalTo("artId", artId).findFirst()?.apply {
                ids = RealmList<Int>().apply { addAll(steps) }
            }
        }
    }
}
