/*
 * Adapts the toArts list conversion into an RxJava Function, so a stream of UserStateRecord lists
 * can be mapped to Art lists.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.model.Art
import io.reactivex.functions.Function

internal class CategoryListToArtsMapper : Function<List<UserStateRecord>, List<Art>> {
    override fun apply(it: List<UserStateRecord>): List<Art> {
        return it.toArts()
    }
}
