/*
 * Loads every CategoryRecord in the given Realm, unfiltered and unsorted, as RealmResults for the
 * caller to read.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.CategoryRecord
import io.realm.Realm
import io.realm.RealmResults

internal object AllArtsQuery : Function1<Realm, RealmResults<CategoryRecord>> {
    override fun invoke(realm: Realm): RealmResults<CategoryRecord> {
        return realm.where(CategoryRecord::class.java).findAll()
    }
}
