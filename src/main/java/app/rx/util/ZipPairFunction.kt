/*
 * Stateless combiner that wraps two values in a Pair; zipPair uses it.
 */
package app.rx.util

import io.reactivex.functions.BiFunction

internal object ZipPairFunction : BiFunction<Any, Any, Pair<Any, Any>> {
    override fun apply(firstObj: Any, secondObj: Any): Pair<Any, Any> {
        return firstObj to secondObj
    }
}
