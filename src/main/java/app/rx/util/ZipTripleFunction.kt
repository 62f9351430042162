/*
 * Stateless combiner that wraps three values in a Triple in argument order; zipTriple casts and
 * uses it.
 */
package app.rx.util

import io.reactivex.functions.Function3

internal object ZipTripleFunction : Function3<Any, Any, Any, Triple<Any, Any, Any>> {
    override fun apply(firstObj: Any, secondObj: Any, thirdObj: Any): Triple<Any, Any, Any> {
        return Triple(firstObj, secondObj, thirdObj)
    }
}
