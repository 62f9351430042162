package com.obnenor.database.purchases

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Holds two separate id lists, each empty on creation, plus a name.
 */
open class IntListRecord : RealmObject() {

    companion object

    var ids: RealmList<Int> = RealmList()
    var extraIds: RealmList<Int> = RealmList()

    var name: String = ""

}
