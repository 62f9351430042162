/*
 * A Realm-persisted record holding a key, category, tag and optional start and end dates, all
 * nullable.
 */
package com.obnenor.database.entities

import io.realm.RealmObject
import java.util.Date

open class ScheduledItem : RealmObject() {

    companion object

    var key: String? = ""

    var category: String? = ""

    var tag: String? = ""

    var startDate: Date? = null

    var endDate: Date? = null
}
