package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import io.realm.C
import io.realm.T
import kotlin.jvm.functions.Function1

internal object FirstIncompleteCategoryQuery : Function1<C, UserStateRecord?> {
    /**
     * Returns a nullable record, so callers must handle the case where nothing matches the filter.
     */
    override fun invoke(realm: C): UserStateRecord? {
        val query = realm.b(UserStateRecord::class.java)
        query.c()
        query.a("isComplete", false)
        query.b()
        query.a("modifiedAt", 0L)
        query.e()
        query.a("modifiedAt", T.DESCENDING)
        return query.g()
    }
}
