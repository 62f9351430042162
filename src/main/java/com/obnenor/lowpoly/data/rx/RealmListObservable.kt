/*
 * Turns a Realm query into an Observable of detached list copies that emits again on each change
 * to the results. Subscribing opens a default Realm, runs the query, registers cleanup for
 * disposal, emits once if the results are already loaded, and then attaches a change listener. The
 * Realm stays open until the subscriber disposes.
 */
package com.obnenor.lowpoly.data.rx

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

class RealmListObservable<Data : RealmModel>(
    private val query: (Realm) -> RealmResults<Data>
) : ObservableOnSubscribe<List<Data>> {

    override fun subscribe(emitter: ObservableEmitter<List<Data>>) {
        val realm = Realm.getDefaultInstance()
        try {
            val results = query(realm)
            emitter.setCloseRealmDisposable(realm, results)

            // Emit right away, if data is loaded
            emitListIfReady(realm, results, emitter)

            // Then observe for changes
            results.addChangeListener(object : RealmChangeListener<RealmResults<Data>> {
                override fun onChange(data: RealmResults<Data>) {
                    // Emit again
                    emitListIfReady(realm, data, emitter)
                }
            })

        } catch (e: Throwable) {
            // The Realm is closed here because, if the query threw, no cleanup disposable was
            // registered yet.
            if (!realm.isClosed) {
                realm.close()
            }
            emitter.onError(e)
        }
    }

    /**
     * copyFromRealm gives unmanaged copies that remain usable after the Realm closes. Results that
     * are invalid or still loading are skipped, and so is any emission once the emitter is
     * disposed.
     */
    private fun emitListIfReady(realm: Realm, data: RealmResults<Data>, emitter: ObservableEmitter<List<Data>>) {
        if (data.isValid && data.isLoaded && !emitter.isDisposed) {
            emitter.onNext(realm.copyFromRealm(data))
        }
    }
}
