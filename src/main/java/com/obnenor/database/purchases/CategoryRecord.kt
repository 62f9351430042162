/*
 * A Realm-persisted category with a label and a list of string items, keyed by name.
 */
package com.obnenor.database.purchases

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class CategoryRecord : RealmObject() {

    companion object

    var items: RealmList<String> = RealmList()

    /**
     * The name is the primary key, stored in the column id, so each name must be unique.
     */
    @PrimaryKey
    @RealmField("id")
    var name: String = ""
    var label: String = ""

}
