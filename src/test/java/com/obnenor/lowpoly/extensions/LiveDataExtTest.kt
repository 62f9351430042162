/*
 * Checks toLongLiveData. A value emitted on another thread reaches the LiveData only when the main
 * looper runs, and clearing the CompositeDisposable stops later values.
 */
package com.obnenor.lowpoly.extensions

import android.app.Application
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveDataExtTest {

    @Test
    fun toLongLiveDataSetsValuesFromABackgroundThreadOnTheMainThreadUntilDisposed() {
        val source = PublishSubject.create<Int>()
        val jobs = CompositeDisposable()
        val liveData = source.toLongLiveData(jobs)

        // The worker emits and is joined before the check. The value is still null until the
        // looper is idled, so it is posted to the main thread rather than set on the emitting
        // thread.
        val worker = Thread { source.onNext(1) }
        worker.start()
        worker.join()
        assertNull(liveData.value)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, liveData.value)

        // Clearing the composite disposes the subscription, so 2 never arrives and the value stays
        // 1.
        jobs.clear()
        source.onNext(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, liveData.value)
    }
}
