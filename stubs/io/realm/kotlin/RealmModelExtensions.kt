// Stand-in for Realm Java's Kotlin extensions (io.realm.kotlin), see stubs/io/realm/Realm.java.
package io.realm.kotlin

import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener

/**
 * Receiver-style wrappers forwarding each call to RealmObject's static methods.
 */
fun RealmModel.isValid(): Boolean = RealmObject.isValid(this)

fun RealmModel.isLoaded(): Boolean = RealmObject.isLoaded(this)

fun <E : RealmModel> E.addChangeListener(listener: RealmObjectChangeListener<E>) {
    RealmObject.addChangeListener(this, listener)
}

fun RealmModel.removeAllChangeListeners() {
    RealmObject.removeAllChangeListeners(this)
}
