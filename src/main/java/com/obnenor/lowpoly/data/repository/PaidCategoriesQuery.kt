package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.PurchaseType
import com.obnenor.database.purchases.UserStateRecord
import io.realm.C
import io.realm.P
import io.realm.T
import kotlin.jvm.functions.Function1

internal object PaidCategoriesQuery : Function1<C, P<UserStateRecord>> {
    /**
     * Filters on the Paid status id and modifiedAt, sorted by createdAt instead of modifiedAt.
     */
    override fun invoke(realm: C): P<UserStateRecord> {
        val query = realm.b(UserStateRecord::class.java)
        query.c()
        // boxed so that the Integer overload is used
        query.a("status", PurchaseType.Paid.id as Int?)
        query.b()
        query.a("modifiedAt", 0)
        query.e()
        query.a("createdAt", T.DESCENDING)
        return query.f()
    }
}
