/*
 * The app states used by the lifecycle tracker: foreground, pending stop, background.
 */
package app.lifecycle

enum class LifecycleState {
    Started,
    MayStop,
    Stopped
}
