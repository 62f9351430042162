package com.obnenor.lowpoly.data.repository

import com.obnenor.lowpoly.data.model.ArtHistory
import io.realm.C
import kotlin.jvm.functions.Function1

internal class WriteCategoryTransaction(private val id: String, private val categories: List<Int>): Function1<C, Unit> {
    override fun invoke(realm: C) {
        writeCategory(realm)
    }

    /**
     * Writes an empty step list; categories become order, which toDatabaseCategory stores in
     * extraIds.
     */
    private fun writeCategory(realm: C) {
        realm.b(
            ArtHistory(id, emptyList(), categories)
                .toDatabaseCategory()
        )
    }
}
