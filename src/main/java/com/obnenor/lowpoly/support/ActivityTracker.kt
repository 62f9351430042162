package com.obnenor.lowpoly.support

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Follows every activity of the app (registered by initActivityTracker). Each stream emits the
 * current state at once when asked to, then each change; all of them emit on the main thread.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    private var createdCount = 0
    private var startedCount = 0

    private val created = BehaviorSubject.createDefault(false)
    private val started = BehaviorSubject.createDefault(false)
    private val resumedOwn = BehaviorSubject.createDefault(false)

    /**
     * True while one of the app's own activities (not an ad network's) is resumed.
     */
    val isResumedOwn: Boolean
        get() = resumedOwn.value == true

    fun isStarted(): Boolean = startedCount > 0

    /**
     * Whether at least one activity exists (created and not yet destroyed).
     */
    fun createdStream(immediately: Boolean): Observable<Boolean> = created.changes(immediately)

    /**
     * Whether the app is in the foreground, i.e. at least one activity is started.
     */
    fun observeIsForeground(immediately: Boolean): Observable<Boolean> = started.changes(immediately)

    /**
     * The started state, at once and on each change. With untilReleased the stream lasts until the
     * subscriber releases it; without, it ends once no activity is started.
     */
    fun startedStream(untilReleased: Boolean = false): Observable<Boolean> {
        val stream = started.changes(true)
        return if (untilReleased) stream else stream.takeUntil { !it }
    }

    fun observeResumed(immediately: Boolean): Observable<Boolean> = resumedOwn.changes(immediately)

    private fun BehaviorSubject<Boolean>.changes(immediately: Boolean): Observable<Boolean> {
        val stream = distinctUntilChanged()
        return if (immediately) stream else stream.skip(1)
    }

    private fun Activity.isOwn() = javaClass.name.startsWith(packageName)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        created.onNext(++createdCount > 0)
    }

    override fun onActivityStarted(activity: Activity) {
        started.onNext(++startedCount > 0)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedOwn.onNext(activity.isOwn())
    }

    override fun onActivityPaused(activity: Activity) {
        resumedOwn.onNext(false)
    }

    override fun onActivityStopped(activity: Activity) {
        started.onNext(--startedCount > 0)
    }

    override fun onActivityDestroyed(activity: Activity) {
        created.onNext(--createdCount > 0)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
