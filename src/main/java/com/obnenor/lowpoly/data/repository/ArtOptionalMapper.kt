/*
 * RxJava Function used by ArtRepository.getArt to turn an optional UserStateRecord into an
 * optional Art via the Optional mapData extension.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal object ArtOptionalMapper : Function<Optional<UserStateRecord>, Optional<Art>> {

    override fun apply(it: Optional<UserStateRecord>): Optional<Art> {
        return it.mapData()
    }
}
