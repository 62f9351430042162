/*
 * A Realm-persisted record keyed by name that holds two integer lists.
 */
package com.obnenor.database.purchases

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmField

open class IntListRecord : RealmObject() {

    companion object

    /**
     * The property names differ from the stored columns, so raw Realm queries must use steps,
     * order and artId.
     */
    @RealmField("steps")
    var ids: RealmList<Int> = RealmList()
    @RealmField("order")
    var extraIds: RealmList<Int> = RealmList()

    @PrimaryKey
    @RealmField("artId")
    var name: String = ""

}
