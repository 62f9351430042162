/*
 * Returns every UserStateRecord with a positive modifiedAt, newest modification first. Records
 * whose modifiedAt is zero or less are left out.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

internal object ModifiedCategoriesQuery : Function1<Realm, RealmResults<UserStateRecord>> {
    override fun invoke(realm: Realm): RealmResults<UserStateRecord> {
        val query = realm.where(UserStateRecord::class.java)
        query.greaterThan("modifiedAt", 0L)
        query.sort("modifiedAt", Sort.DESCENDING)
        return query.findAll()
    }
}
