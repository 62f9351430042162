/*
 * Pairs the two latest values; RxZipExtensions casts it to a typed BiFunction for combineLatest.
 */
package app.rx.util

import io.reactivex.functions.BiFunction

internal object CombinePairFunction : BiFunction<Any, Any, Pair<Any, Any>> {
    override fun apply(firstObj: Any, secondObj: Any): Pair<Any, Any> {
        return firstObj to secondObj
    }
}
