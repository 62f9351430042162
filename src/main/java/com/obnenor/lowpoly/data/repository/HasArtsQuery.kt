package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.CategoryRecord
import io.realm.C
import kotlin.jvm.functions.Function1

internal object HasArtsQuery : Function1<C, Boolean> {
    /**
     * d() returns a Long here, and any nonzero value yields true.
     */
    override fun invoke(realm: C): Boolean = realm.b(CategoryRecord::class.java).d() != 0L

}
