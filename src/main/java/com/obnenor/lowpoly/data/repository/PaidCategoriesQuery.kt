/*
 * Selects UserStateRecords whose status equals PurchaseType.Paid's id and whose modifiedAt is zero
 * or below, newest creation first. PaidLockedArtPredicate checks the same condition on a single
 * Art.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.PurchaseType
import com.obnenor.database.purchases.UserStateRecord
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

internal object PaidCategoriesQuery : Function1<Realm, RealmResults<UserStateRecord>> {
    override fun invoke(realm: Realm): RealmResults<UserStateRecord> {
        val query = realm.where(UserStateRecord::class.java)
        query.beginGroup()
        // boxed so that the Integer overload is used
        query.equalTo("status", PurchaseType.Paid.id as Int?)
        query.and()
        // Zero or below is the opposite of ModifiedCategoriesQuery, which keeps only positive
        // values.
        query.lessThanOrEqualTo("modifiedAt", 0)
        query.endGroup()
        // Sorting by createdAt descending puts the latest created match first.
        query.sort("createdAt", Sort.DESCENDING)
        return query.findAll()
    }
}
