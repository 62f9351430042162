/*
 * Wraps the toArts conversion as an RxJava Function, so UserStateRecord lists from a query become
 * Art lists in a stream.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.model.Art
import io.reactivex.functions.Function

internal class ModifiedCategoriesToArtsMapper : Function<List<UserStateRecord>, List<Art>> {
    override fun apply(it: List<UserStateRecord>): List<Art> {
        return it.toArts()
    }
}
