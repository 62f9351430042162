/*
 * Wraps Realm queries and writes in RxJava types and fixes the threads they run on. List and
 * object queries subscribe and dispose on one looper thread started in init. Single queries and
 * writes run on the io pool, and every result is delivered on the io pool.
 */
package com.obnenor.lowpoly.data.rx

import android.os.HandlerThread
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Realm

class RxRealm {

    private val readScheduler: Scheduler
    private val writeScheduler: Scheduler
    private val observeOnScheduler: Scheduler


    init {
        // Reads run on a dedicated looper thread
        val thread = HandlerThread("ReadRealm")
        // start must come before reading looper, since HandlerThread.getLooper returns null while
        // the thread is not alive.
        thread.start()
        readScheduler = AndroidSchedulers.from(thread.looper)
        // Writes use the io pool, so separate writes may run on different threads.
        writeScheduler = Schedulers.io()
        observeOnScheduler = Schedulers.io()
    }

    fun <Data : RealmModel> queryList(query: (Realm) -> RealmResults<Data>): Observable<List<Data>> {
        return Observable.create(RealmListObservable<Data>(query))
            .applyReadSchedulers()
    }

    fun <Data : RealmModel> queryOptional(query: (Realm) -> Data?): Observable<Optional<Data>> {
        return Observable.create(RealmObjectObservable<Data>(query))
            .applyReadSchedulers()
    }

    /**
     * Although this is a read, it is scheduled with the write schedulers.
     */
    fun <Data> querySingle(action: (Realm) -> Data): Single<Data> {
        return Single.create(RealmSingle(action))
            .applySingleWriteSchedulers()
    }

    fun executeWrite(action: (Realm) -> Unit): Completable {
        return Completable.create(RealmCompletable(action))
            .applyWriteSchedulers()
    }

    /**
     * Disposal runs on the same read thread as subscription; emissions are then handed to the io
     * pool.
     */
    private fun <T> Observable<T>.applyReadSchedulers(): Observable<T> {
        return subscribeOn(readScheduler)
            .unsubscribeOn(readScheduler)
            .observeOn(
                observeOnScheduler
            )

    }

    private fun Completable.applyWriteSchedulers(): Completable {
        return subscribeOn(
            writeScheduler
        )
            .unsubscribeOn(
                writeScheduler
            )
            .observeOn(observeOnScheduler)
    }

    private fun <T> Single<T>.applySingleWriteSchedulers(): Single<T> {
        return subscribeOn(
            writeScheduler
        )
            .unsubscribeOn(
                writeScheduler
            )
            .observeOn(observeOnScheduler)
    }
}
