package app.rx.util

import e.b.n
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

/**
 * The casts hold at run time because generics are erased and these functions never inspect their
 * arguments.
 */
@Suppress("UNCHECKED_CAST")
object RxZipExtensions {

    /**
     * Passes the two sources and ZipPairFunction to n.a.
     */
    fun <T1 : Any, T2 : Any> zipPair(source1: n<T1>, source2: n<T2>): n<Pair<T1, T2>> =
            n.a(source1, source2, ZipPairFunction as BiFunction<T1, T2, Pair<T1, T2>>)

    /**
     * Passes the two sources and CombinePairFunction to n.b.
     */
    fun <T1 : Any, T2 : Any> combineLatestPair(source1: n<T1>, source2: n<T2>): n<Pair<T1, T2>> =
            n.b(source1, source2, CombinePairFunction as BiFunction<T1, T2, Pair<T1, T2>>)

    fun <T1 : Any, T2 : Any, T3 : Any> zipTriple(source1: n<T1>,
                                                 source2: n<T2>,
                                                 source3: n<T3>
    ): n<Triple<T1, T2, T3>> = n.a(source1, source2, source3,
            ZipTripleFunction as Function3<T1, T2, T3, Triple<T1, T2, T3>>)
}
