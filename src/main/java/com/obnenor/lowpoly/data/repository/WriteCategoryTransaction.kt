/*
 * Stores the given id and integer list as an IntListRecord through the ArtHistory mapper.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.lowpoly.data.model.ArtHistory
import io.realm.Realm

internal class WriteCategoryTransaction(private val id: String, private val categories: List<Int>): Function1<Realm, Unit> {
    override fun invoke(realm: Realm) {
        writeCategory(realm)
    }

    private fun writeCategory(realm: Realm) {
        // The list passed in as categories becomes order, which is written to extraIds, while
        // steps is empty, so ids is stored empty. This must run inside a write transaction.
        realm.insertOrUpdate(
            ArtHistory(id, emptyList(), categories)
                .toDatabaseCategory()
        )
    }
}
