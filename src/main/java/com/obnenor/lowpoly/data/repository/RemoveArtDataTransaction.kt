/*
 * Deletes every IntListRecord whose artId field equals the given id. When nothing matches, nothing
 * is deleted.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.IntListRecord
import io.realm.Realm

internal class RemoveArtDataTransaction(private val artId: String): Function1<Realm, Unit> {
    override fun invoke(realm: Realm) {
        deleteArtData(realm)
    }

    private fun deleteArtData(realm: Realm) {
        val query = realm.where(IntListRecord::class.java)
        query.equalTo("artId", artId)
        // deleteAllFromRealm needs the caller to run this inside a Realm write transaction.
        query.findAll().deleteAllFromRealm()
    }
}
