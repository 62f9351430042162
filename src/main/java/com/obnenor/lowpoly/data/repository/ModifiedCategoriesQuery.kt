package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import io.realm.C
import io.realm.P
import io.realm.T
import kotlin.jvm.functions.Function1

internal object ModifiedCategoriesQuery : Function1<C, P<UserStateRecord>> {
    /**
     * Shares the modifiedAt filter and sort of FirstIncompleteCategoryQuery but without the
     * isComplete condition.
     */
    override fun invoke(realm: C): P<UserStateRecord> {
        val query = realm.b(UserStateRecord::class.java)
        query.a("modifiedAt", 0L)
        query.a("modifiedAt", T.DESCENDING)
        return query.f()
    }
}
