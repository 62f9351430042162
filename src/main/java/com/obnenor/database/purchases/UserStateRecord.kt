/*
 * A Realm-persisted per-id state record with a level, a token, start and update times, and an
 * active flag.
 */
package com.obnenor.database.purchases

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class UserStateRecord : RealmObject() {

    companion object

    @PrimaryKey
    var id: String = ""
    /**
     * The property names below differ from the stored columns, so raw queries must use status,
     * modifiedAt, asset, createdAt and isComplete.
     */
    @RealmField("status")
    var level: Int = 0
    @RealmField("modifiedAt")
    var updatedAt: Long = 0L

    @RealmField("asset")
    var token: String = ""

    @RealmField("createdAt")
    var startedAt: Long = 0L
    @RealmField("isComplete")
    var isActive:Boolean  = false
}
