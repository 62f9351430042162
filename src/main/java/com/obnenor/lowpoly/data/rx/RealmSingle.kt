/*
 * Runs an action on a default Realm and turns its return value into the Single's success, or its
 * thrown error into onError. The Realm is closed in every case.
 */
package com.obnenor.lowpoly.data.rx

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.realm.Realm

class RealmSingle<Data>(private val action: (Realm) -> Data) : SingleOnSubscribe<Data> {

    override fun subscribe(emitter: SingleEmitter<Data>) {
        val realm = Realm.getDefaultInstance()
        try {
            // The Realm closes right after this, so the result must not be a live managed Realm
            // object.
            val result = action(realm)

            // Single should have result
            if (!emitter.isDisposed) {
                emitter.onSuccess(result)
            }
        } catch (e: Throwable) {
            emitter.onError(e)
        } finally {
            realm.close()
        }
    }
}
