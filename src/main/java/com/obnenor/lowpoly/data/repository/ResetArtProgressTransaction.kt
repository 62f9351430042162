/*
 * Write action for ArtRepository.removeArt that sets the matching record's updatedAt to 0 and
 * isActive to false; an unmatched id changes nothing.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import io.realm.Realm

internal class ResetArtProgressTransaction(private val artId: String) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        resetArt(realm)
    }

    private fun resetArt(realm: Realm) {
        val art = realm.where(UserStateRecord::class.java)
            .equalTo("id", artId)
            .findFirst()

        art?.updatedAt = 0
        art?.isActive = false
    }

}
