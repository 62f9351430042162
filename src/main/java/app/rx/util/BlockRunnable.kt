/*
 * Adapts a Kotlin no-argument lambda to RxJava's Action by invoking it in run.
 */
package app.rx.util

import io.reactivex.functions.Action

internal class BlockRunnable(private val block: () -> Unit) : Action {
    override fun run() {
        block()
    }
}
