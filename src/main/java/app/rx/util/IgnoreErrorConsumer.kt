/*
 * Throwable handler that does nothing, discarding any error passed to it.
 */
package app.rx.util

internal object IgnoreErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) { }
}
