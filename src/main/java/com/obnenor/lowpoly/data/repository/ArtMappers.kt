/*
 * Converts between Realm records and the app's models in both directions, and applies those
 * conversions to lists and Optionals. UserStateRecord maps to Art field by field, with level
 * stored as a PurchaseType id. CategoryRecord maps to ArtCategory, with its title resolved through
 * a Context.
 */
package com.obnenor.lowpoly.data.repository

import android.content.Context
import com.obnenor.database.purchases.CategoryRecord
import com.obnenor.database.purchases.PurchaseTypeLookup
import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.model.ArtCategory
import com.obnenor.lowpoly.support.Optional
import com.obnenor.lowpoly.extensions.getStringByKey
import io.realm.RealmList
import java.util.LinkedList

fun UserStateRecord.mapData(): Art {
    return Art(
            id,
            PurchaseTypeLookup.fromId(level),
            startedAt,
            updatedAt,
            token,
            isActive
    )
}

/**
 * Builds a new record and stores status by its id, the form UserStateRecord.mapData reads back.
 */
fun Art.mapData(): UserStateRecord {
    return UserStateRecord().apply {
        id = this@mapData.id
        level = this@mapData.status.id
        startedAt = this@mapData.createdAt
        updatedAt = this@mapData.modifiedAt
        token = this@mapData.asset
        isActive = this@mapData.isComplete
    }
}

/**
 * JvmName keeps this and the List<ArtCategory> mapData from erasing to the same JVM signature.
 */
@JvmName("mapArtList")
fun List<Art>.mapData(): List<UserStateRecord> {
    return map { art -> art.mapData() }
}

@JvmName("mapArtRealmList")
fun List<UserStateRecord>.toArts(): List<Art> {
    return map { art -> art.mapData() }
}

@JvmName("mapArtRealmOptional")
fun Optional<UserStateRecord>.mapData(): Optional<Art> {
    // The non-empty branch unwraps value with !!, so it relies on a non-empty Optional carrying a
    // value.
    return if (isEmpty) {
        Optional.empty()
    } else {
        Optional(value!!.mapData())
    }
}

/**
 * The title comes from getStringByKey on the label, and items are copied into a new LinkedList
 * rather than shared.
 */
fun CategoryRecord.mapData(context: Context): ArtCategory {
    return ArtCategory(
            name,
            label,
            context.getStringByKey(label),
            LinkedList<String>().apply { addAll(items) }
    )
}

fun ArtCategory.mapData(): CategoryRecord {
    return CategoryRecord().apply {
        name = this@mapData.id
        label = this@mapData.titleKey
        items = RealmList<String>().apply { addAll(this@mapData.arts) }
    }
}

@JvmName("mapArtCategoryRealmOptional")
fun Optional<CategoryRecord>.mapData(context: Context): Optional<ArtCategory> {
    return if (isEmpty) {
        Optional.empty()
    } else {
        Optional(value!!.mapData(context))
    }
}

@JvmName("mapArtCategoryRealmList")
fun List<CategoryRecord>.toArtCategory(context: Context): List<ArtCategory> {
    return map { category -> category.mapData(context) }
}

@JvmName("mapArtCategoryList")
fun List<ArtCategory>.mapData(): List<CategoryRecord> {
    return map { category -> category.mapData() }
}
