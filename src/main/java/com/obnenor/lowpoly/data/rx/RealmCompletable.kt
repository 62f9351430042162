/*
 * Runs an action on a newly opened default Realm, by default inside a transaction. Success becomes
 * completion and a thrown error becomes onError. The Realm is closed afterwards in either case.
 */
package com.obnenor.lowpoly.data.rx

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.realm.Realm

class RealmCompletable(
    private val action: (Realm) -> Unit,
    private val inTransaction: Boolean = true
) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        val realm = Realm.getDefaultInstance()
        try {
            // With inTransaction false, any write in the action has to open its own transaction.
            if (inTransaction) {
                realm.executeTransaction(Realm.Transaction { action(it) })
            } else {
                action(realm)
            }
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.onError(e)
        } finally {
            if (!realm.isClosed) {
                realm.close()
            }
        }
    }
}
