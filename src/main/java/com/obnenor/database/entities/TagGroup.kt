/*
 * A Realm-persisted object pairing a name and a label with a list of string items.
 */
package com.obnenor.database.entities

import io.realm.RealmList
import io.realm.RealmObject

open class TagGroup : RealmObject() {

    companion object

    var items: RealmList<String>? = RealmList()

    var name: String? = ""
    var label: String? = ""

}
