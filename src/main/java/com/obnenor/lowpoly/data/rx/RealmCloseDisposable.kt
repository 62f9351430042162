/*
 * Runs as cleanup when a Realm-backed Rx stream is disposed. It removes change listeners from the
 * watched object or results, then closes the Realm that the stream opened.
 */
package com.obnenor.lowpoly.data.rx

import io.reactivex.functions.Action
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.kotlin.isValid
import io.realm.kotlin.removeAllChangeListeners

internal class RealmCloseDisposable(
    private val realm: Realm,
    private val realmObject: RealmModel? = null,
    private val realmList: RealmResults<*>? = null
) : Action {

    override fun run() {
        realmObject?.let {
            if (it.isValid()) {
                it.removeAllChangeListeners()
            }
        }
        realmList?.let {
            if (it.isValid) {
                it.removeAllChangeListeners()
            }
        }
        // The check means a repeated run, or a Realm that is already closed, skips the close.
        if (!realm.isClosed) {
            realm.close()
        }
    }
}
