package com.obnenor.database.purchases

import io.realm.RealmObject

/**
 * Both timestamps and the level start at zero, and the record starts inactive.
 */
open class UserStateRecord : RealmObject() {

    companion object

    var name: String = ""
    var level: Int = 0
    var updatedAt: Long = 0L

    var token: String = ""

    var startedAt: Long = 0L
    var active:Boolean  = false
}
