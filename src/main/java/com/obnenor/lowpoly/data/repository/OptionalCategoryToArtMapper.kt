/*
 * Exposes the mapData extension as an RxJava Function that turns an optional UserStateRecord into
 * an optional Art, for streams that may carry no record.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal class OptionalCategoryToArtMapper : Function<Optional<UserStateRecord>, Optional<Art>> {
    override fun apply(it: Optional<UserStateRecord>): Optional<Art> {
        return it.mapData()
    }
}
