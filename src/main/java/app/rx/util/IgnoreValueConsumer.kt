/*
 * Value handler that does nothing, discarding whatever value it receives.
 */
package app.rx.util

internal object IgnoreValueConsumer : (Any) -> Unit {
    override fun invoke(it: Any) { }
}
