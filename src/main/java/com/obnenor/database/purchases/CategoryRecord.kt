package com.obnenor.database.purchases

import io.realm.RealmList
import io.realm.RealmObject

/**
 * A non-null counterpart to TagGroup: the list and both strings always start empty.
 */
open class CategoryRecord : RealmObject() {

    companion object

    var items: RealmList<String> = RealmList()

    var name: String = ""
    var label: String = ""

}
