/*
 * Typed helpers that merge Observables into a Pair or a Triple using shared untyped combiner
 * objects. Each combiner is declared over Any and cast to the caller's type parameters, which is
 * why unchecked casts are suppressed. The combiners only wrap values and never inspect them.
 */
package app.rx.util

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

@Suppress("UNCHECKED_CAST")
object RxZipExtensions {

    /**
     * Passes the two sources and ZipPairFunction to Observable.zip.
     */
    fun <T1 : Any, T2 : Any> zipPair(source1: Observable<T1>, source2: Observable<T2>): Observable<Pair<T1, T2>> =
            Observable.zip(source1, source2, ZipPairFunction as BiFunction<T1, T2, Pair<T1, T2>>)

    /**
     * Passes the two sources and CombinePairFunction to Observable.combineLatest.
     */
    fun <T1 : Any, T2 : Any> combineLatestPair(source1: Observable<T1>, source2: Observable<T2>): Observable<Pair<T1, T2>> =
            Observable.combineLatest(source1, source2, CombinePairFunction as BiFunction<T1, T2, Pair<T1, T2>>)

    /**
     * Zip takes one item from each source per emission, in order, so sources emitting 3, 2 and 4
     * items yield 2 triples.
     */
    fun <T1 : Any, T2 : Any, T3 : Any> zipTriple(source1: Observable<T1>,
                                                 source2: Observable<T2>,
                                                 source3: Observable<T3>
    ): Observable<Triple<T1, T2, T3>> = Observable.zip(source1, source2, source3,
            ZipTripleFunction as Function3<T1, T2, T3, Triple<T1, T2, T3>>)
}
