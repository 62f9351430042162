/*
 * Helpers that link an emitter's disposal to RealmCloseDisposable. Disposing the stream then
 * removes listeners from one object or one result set and closes the Realm.
 */
package com.obnenor.lowpoly.data.rx

import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposables
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults

internal fun ObservableEmitter<*>.setCloseRealmDisposable(realm: Realm, realmObject: RealmModel) {
    setDisposable(Disposables.fromAction(RealmCloseDisposable(realm, realmObject)))
}

internal fun ObservableEmitter<*>.setCloseRealmDisposable(realm: Realm, realmList: RealmResults<*>) {
    setDisposable(Disposables.fromAction(RealmCloseDisposable(realm, realmList = realmList)))
}
