/*
 * Wraps the toArts conversion as an RxJava Function, so the list of paid UserStateRecords becomes
 * a list of Art.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.model.Art
import io.reactivex.functions.Function

internal class PaidCategoriesToArtsMapper : Function<List<UserStateRecord>, List<Art>> {
    override fun apply(it: List<UserStateRecord>): List<Art> {
        return it.toArts()
    }
}
