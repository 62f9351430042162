/*
 * Converts between IntListRecord database rows and ArtHistory models in both directions. Each id
 * list is copied into a new LinkedList or RealmList, so the model and the row hold separate lists.
 */
package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.IntListRecord
import com.obnenor.lowpoly.data.model.ArtHistory
import com.obnenor.lowpoly.support.Optional
import io.realm.RealmList
import java.util.LinkedList

internal fun IntListRecord.toCategory(): ArtHistory {

    val ids = LinkedList<Int>()
    ids.addAll(this.ids)

    val extraIds = LinkedList<Int>()
    extraIds.addAll(this.extraIds)

    // The mapping is name to artId, ids to steps and extraIds to order, and toDatabaseCategory
    // applies the reverse.
    return ArtHistory(
        artId = name,
        steps = ids,
        order = extraIds
    )
}

internal fun ArtHistory.toDatabaseCategory(): IntListRecord {

    return IntListRecord().also { cdb ->

        cdb.name = artId

        val ids = RealmList<Int>()
        ids.addAll(steps)
        cdb.ids = ids

        val extraIds = RealmList<Int>()
        extraIds.addAll(order)
        cdb.extraIds = extraIds
    }
}

internal fun Optional<IntListRecord>.mapData(): Optional<ArtHistory> {
    return if (isEmpty) {
        Optional.empty()
    } else {
        // A non-empty Optional is expected to hold a value, and the !! throws if it does not.
        Optional.of(value!!.toCategory())
    }
}
