/*
 * Turns a Realm query for one object into an Observable of Optional copies. When the query returns
 * null, the Realm is closed at once, one empty Optional is emitted and the stream completes. When
 * an object is found, a copy is emitted if it is loaded, and a fresh copy follows on every change.
 * In that case the Realm stays open until disposal through RealmCloseDisposable.
 */
package com.obnenor.lowpoly.data.rx

import com.obnenor.lowpoly.support.Optional
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObjectChangeListener
import io.realm.kotlin.addChangeListener
import io.realm.kotlin.isLoaded
import io.realm.kotlin.isValid

class RealmObjectObservable<Data : RealmModel>(
    private val query: (Realm) -> Data?
) : ObservableOnSubscribe<Optional<Data>> {

    override fun subscribe(emitter: ObservableEmitter<Optional<Data>>) {
        val realm = Realm.getDefaultInstance()
        try {
            val result = query(realm)
            // A missing object cannot take a listener, so the stream ends here instead of staying
            // open.
            if (result == null) {
                realm.close()
                emitObjectIfReady(realm, result, emitter)
                emitter.onComplete()
            } else {
                emitter.setCloseRealmDisposable(realm, result)

                // Emit right away, if object is not empty and loaded
                emitObjectIfReady(realm, result, emitter)

                // Then observe for changes
                result.addChangeListener(object : RealmObjectChangeListener<Data> {
                    // The changeSet is ignored and any change emits a new copy; after a deletion
                    // the object is invalid, so nothing is emitted.
                    override fun onChange(obj: Data, changeSet: ObjectChangeSet?) {
                        emitObjectIfReady(realm, obj, emitter)
                    }
                })
            }
        } catch (e: Throwable) {
            if (!realm.isClosed) {
                realm.close()
            }
            emitter.onError(e)
        }
    }

    /**
     * Null becomes an empty Optional without reading the Realm, so this call still works after the
     * Realm is closed when the object is missing.
     */
    private fun emitObjectIfReady(realm: Realm, data: Data?, emitter: ObservableEmitter<Optional<Data>>) {
        if (emitter.isDisposed) return
        if (data == null) {
            emitter.onNext(Optional.empty())
        } else if (data.isValid() && data.isLoaded()) {
            emitter.onNext(Optional.of(realm.copyFromRealm(data)))
        }
    }
}
