/*
 * Realm query returning the first UserStateRecord whose id equals artId, or null;
 * ArtRepository.getArt passes it to queryOptional.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import io.realm.Realm

internal class ArtByIdQuery(private val artId: String) : (Realm) -> UserStateRecord? {

    override fun invoke(realm: Realm): UserStateRecord? {
        return realm.where(UserStateRecord::class.java)
            .equalTo("id", artId)
            .findFirst()
    }

}
