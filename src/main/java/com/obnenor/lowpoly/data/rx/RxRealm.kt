package com.obnenor.lowpoly.data.rx

import android.os.HandlerThread
import com.obnenor.lowpoly.support.Optional
import e.b.Completable
import e.b.Observable
import e.b.Scheduler
import e.b.Single
import e.b.a.b.AndroidSchedulers
import e.b.j.Schedulers
import io.realm.K
import io.realm.P
import io.realm.Realm

/**
 * Wraps Realm reads and writes as Rx streams; every result is delivered on the io scheduler, not
 * the main thread.
 */
class RxRealm {

    private val readScheduler: Scheduler
    private val writeScheduler: Scheduler
    private val observeOnScheduler: Scheduler


    init {
        // Reads run on a dedicated looper thread
        val thread = HandlerThread("ReadRealm")
        thread.start()
        readScheduler = AndroidSchedulers.from(thread.looper)
        writeScheduler = Schedulers.io()
        observeOnScheduler = Schedulers.io()
    }

    fun <Data : K> queryList(query: (Realm) -> P<Data>): Observable<List<Data>> {
        return Observable.create(RealmListObservable<Data>(query))
            .applyReadSchedulers()
    }

    fun <Data : K> queryOptional(query: (Realm) -> Data?): Observable<Optional<Data>> {
        return Observable.create(RealmObjectObservable<Data>(query))
            .applyReadSchedulers()
    }

    /**
     * Runs on the write (io) scheduler, not the read looper, so it doesn't queue behind long-lived
     * read subscriptions.
     */
    fun <Data> querySingle(action: (Realm) -> Data): Single<Data> {
        return Single.create(RealmSingle(action))
            .applySingleWriteSchedulers()
    }

    fun executeWrite(action: (Realm) -> Unit): Completable {
        return Completable.create(RealmCompletable(action))
            .applyWriteSchedulers()
    }

    private fun <T> Observable<T>.applyReadSchedulers(): Observable<T> {
        return subscribeOn(readScheduler)
            .c(readScheduler)
            .observeOn(
                observeOnScheduler
            )

    }

    private fun Completable.applyWriteSchedulers(): Completable {
        return subscribeOn(
            writeScheduler
        )
            .c(
                writeScheduler
            )
            .observeOn(observeOnScheduler)
    }

    private fun <T> Single<T>.applySingleWriteSchedulers(): Single<T> {
        return subscribeOn(
            writeScheduler
        )
            .c(
                writeScheduler
            )
            .observeOn(observeOnScheduler)
    }
}
