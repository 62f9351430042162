package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.CategoryRecord
import io.realm.C
import io.realm.P
import kotlin.jvm.functions.Function1

/**
 * Stateless singleton, so one shared instance serves every caller.
 */
internal object AllArtsQuery : Function1<C, P<CategoryRecord>> {
    override fun invoke(realm: C): P<CategoryRecord> {
        return realm.b(CategoryRecord::class.java).f()
    }
}
