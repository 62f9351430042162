package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.CategoryRecord
import io.realm.Realm

internal object HasArtsQuery : Function1<Realm, Boolean> {
    /**
     * count() returns a Long here, and any nonzero value yields true.
     */
    override fun invoke(realm: Realm): Boolean = realm.where(CategoryRecord::class.java).count() != 0L

}
