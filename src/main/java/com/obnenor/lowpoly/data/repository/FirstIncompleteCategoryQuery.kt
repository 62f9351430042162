/*
 * Finds the most recently modified UserStateRecord that is not complete and has a modifiedAt above
 * zero, and returns null when none matches.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import io.realm.Realm
import io.realm.Sort

internal object FirstIncompleteCategoryQuery : Function1<Realm, UserStateRecord?> {
    override fun invoke(realm: Realm): UserStateRecord? {
        val query = realm.where(UserStateRecord::class.java)
        query.beginGroup()
        query.equalTo("isComplete", false)
        query.and()
        query.greaterThan("modifiedAt", 0L)
        query.endGroup()
        // Sorting descending makes findFirst return the largest modifiedAt, so 300 comes before
        // 200.
        query.sort("modifiedAt", Sort.DESCENDING)
        return query.findFirst()
    }
}
