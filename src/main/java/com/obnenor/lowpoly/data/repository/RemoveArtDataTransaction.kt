package com.obnenor.lowpoly.data.repository

import com.obnenor.database.purchases.IntListRecord
import io.realm.C
import kotlin.jvm.functions.Function1

/**
 * Bound to one artId; invoke only forwards to deleteArtData with the given realm.
 */
internal class RemoveArtDataTransaction(private val artId: String): Function1<C, Unit> {
    override fun invoke(realm: C) {
        deleteArtData(realm)
    }

    private fun deleteArtData(realm: C) {
        val query = realm.b(IntListRecord::class.java)
        query.a("artId", artId)
        query.f().a()
    }
}
