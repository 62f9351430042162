/*
 * RxJava Function that turns an optional IntListRecord into an optional ArtHistory by delegating
 * to the mapData extension on that Optional.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.IntListRecord
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal object ArtHistoryOptionalMapper : Function<Optional<IntListRecord>, Optional<ArtHistory>> {

    override fun apply(it: Optional<IntListRecord>): Optional<ArtHistory> {
        return it.mapData()
    }
}
