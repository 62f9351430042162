/*
 * Base for helpers tied to one activity: attach stores the activity and registers as a lifecycle
 * observer, and the ON_DESTROY callback unregisters and drops the reference.
 */
package com.obnenor.lowpoly.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class ActivityScoped : LifecycleObserver {

    internal var activity: AppCompatActivity? = null
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected open fun onDestroy() {
        activity?.lifecycle?.removeObserver(this)
        activity = null
    }

    open fun attach(activity: AppCompatActivity) {
        this.activity = activity
        activity.lifecycle.addObserver(this)
    }
}
