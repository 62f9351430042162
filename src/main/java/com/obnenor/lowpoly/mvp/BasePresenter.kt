package com.obnenor.lowpoly.mvp

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.obnenor.lowpoly.router.ArtNavigator
import e.b.b.b_2

abstract class BasePresenter<V : ViewStateProvider>(
    private val navigator: ArtNavigator
) : ViewModel() {
    private val _stopJobs = b_2()
    private val _destroyJobs = b_2()
    private val _pauseJobs = b_2()
    private val _resumeJobs = b_2()

    /**
     * Recomputed on every read; throws if attachView has not run yet, since view is lateinit.
     */
    protected val viewState: Bundle
        get() = view.saveState()

    protected val navigate: ArtNavigator
        get() = navigator

    protected val resumeJobs: b_2
        get() = _resumeJobs

    protected val pauseJobs: b_2
        get() = _pauseJobs

    protected val stopJobs: b_2
        get() = _stopJobs

    protected val destroyJobs: b_2
        get() = _destroyJobs

    /**
     * Set only through attachView; each call replaces the previous view.
     */
    protected lateinit var view: V
        private set

    open fun onCreate() {}

    open fun onStart() {}
    open fun onResume() {}
    open fun onStop() {}
    /**
     * Must run before any access to view or viewState.
     */
    open fun attachView(view: V) {
        this.view = view
    }

    open fun clearResumeJobs() {
        _resumeJobs.c()
    }

    open fun clearPauseJobs() {
        _pauseJobs.c()
    }

    open fun clearStopJobs() {
        _stopJobs.c()
    }

    open fun clearDestroyJobs() {
        _destroyJobs.c()
    }

    override fun onCleared() {
        super.onCleared()
    }
}
