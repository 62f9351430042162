/*
 * No-argument function whose invocation has no effect at all.
 */
package app.rx.util

internal object NoOpAction : () -> Unit {
    override fun invoke() { }
}
