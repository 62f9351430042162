/*
 * Adapts a Kotlin lambda to RxJava's Consumer, forwarding each value, including null.
 */
package app.rx.util

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val block: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        block(t)
    }
}
